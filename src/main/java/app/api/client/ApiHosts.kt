package app.api.client

object ApiHosts {
    /**
     * Only types 1 to 4 map to a host; any other value throws.
     */
    fun host(type: Int): String {
        return when (type) {
            1 -> "https://app-api.example/"
            2 -> "https://api.jisuapi.com/"
            3 -> "https://aip.baidubce.com/"
            4 -> "https://api.kuyinyun.com/"
            else -> throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
        }
    }
}
