package app.location.tracking

object StringUtil {
    /** True for null and for text that is empty. */
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
