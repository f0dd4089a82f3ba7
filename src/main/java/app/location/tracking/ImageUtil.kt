package app.location.tracking

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/** Picture helpers of the effect screen. */
object ImageUtil {
    /** Saves into the gallery like saveToFile; null when there is no bitmap. */
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? = bitmap?.let { saveToFile(it, context) }

    /** Decodes encoded image bytes (JPEG, PNG, ...); null when they are not an image. */
    fun toBitmap(bytes: ByteArray?): Bitmap? = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** A file path, or a URI string that already has a scheme. */
    fun parseUri(path: String?): Uri = if (path != null && path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path ?: ""))

    fun readFile(path: String?): ByteArray? = path?.let { File(it) }?.takeIf { it.isFile }?.readBytes()
}
