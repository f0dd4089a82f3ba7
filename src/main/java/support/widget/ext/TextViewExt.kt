package support.widget.ext

import android.widget.TextView

/** Sets the text colour to a resolved colour value. */
fun TextView.applyTextColor(color: Int) = setTextColor(color)
