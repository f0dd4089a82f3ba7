package app.api.client

object ApiHosts {
    /**
     * Only types 1 to 4 map to a host; any other value throws.
     */
    fun host(type: Int): String {
        val host = when (type) {
            1 -> "https://app-api.example/"
            2 -> "https://api.jisuapi.com/"
            3 -> "https://aip.baidubce.com/"
            4 -> "https://api.kuyinyun.com/"
            else -> throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
        }
        // The setting "api.host" points every type at a backend on this machine.
        return System.getProperty("api.host") ?: host
    }
}
