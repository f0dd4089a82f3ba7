package com.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; setColor and setClickableSpan style the piece appended
 * last, and build() puts the text into the view with its links clickable.
 */
class LinkTextBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    private var pieceStart = 0

    fun append(piece: CharSequence) = apply {
        pieceStart = text.length
        text.append(piece)
    }

    fun setColor(color: Int) = apply {
        text.setSpan(ForegroundColorSpan(color), pieceStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun setClickableSpan(span: ClickableSpan) = apply {
        text.setSpan(span, pieceStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build() {
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        @JvmStatic
        fun from(textView: TextView) = LinkTextBuilder(textView)

        @JvmStatic
        fun create(textView: TextView) = LinkTextBuilder(textView)
    }
}
