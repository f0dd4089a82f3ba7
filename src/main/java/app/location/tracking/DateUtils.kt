package app.location.tracking

object DateUtils {
    /** Today as year, month (1-based) and day. */
    fun today(): IntArray = java.util.Calendar.getInstance().run {
        intArrayOf(get(java.util.Calendar.YEAR), get(java.util.Calendar.MONTH) + 1, get(java.util.Calendar.DAY_OF_MONTH))
    }
}
