package app.location.tracking

import android.util.Base64

/** Base64 without line breaks, as the image service takes and returns it. */
object Base64Util {
    fun encode(bytes: ByteArray?): String? = bytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

    fun decode(text: String?): ByteArray? = text?.let { Base64.decode(it, Base64.DEFAULT) }
}
