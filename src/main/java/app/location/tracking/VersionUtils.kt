package app.location.tracking

object VersionUtils {
    /**
     * True when [remote] is newer than [current], comparing dot-separated numbers in turn, so
     * "1.2.10" is newer than "1.2.9"; a missing part counts as 0 and a non-numeric one as 0.
     */
    fun needUpdate(current: String, remote: String): Boolean {
        val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
