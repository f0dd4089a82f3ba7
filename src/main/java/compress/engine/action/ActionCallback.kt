package compress.engine.action

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Compresses a picture for upload: decoded at most [MAX_SIDE] pixels on its longest side, then
 * written as a JPEG into the cache folder, lowering the quality until the file fits the size
 * limit (megabytes, set by invoke; 4 unless set) once Base64-encoded.
 */
class ActionCallback private constructor(private val context: Context, private val uri: Uri) {
    private var limitMegabytes = 4

    interface ActionCallbackListener {
        fun onStart()
        fun onError(params: Throwable)
        fun invoke(file: File?)
    }

    operator fun invoke(limitMegabytes: Int) {
        this.limitMegabytes = limitMegabytes
    }

    /** Compresses now and reports to the listener. */
    fun initData(listener: ActionCallbackListener) {
        listener.onStart()
        val file = try {
            compress()
        } catch (e: Exception) {
            listener.onError(e)
            return
        }
        listener.invoke(file)
    }

    private fun compress(): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = context.contentResolver.openInputStream(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IllegalArgumentException("Not a picture: $uri")
        val limit = limitMegabytes * 1024L * 1024L * 3 / 4
        var quality = 90
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (bytes.size > limit && quality > 10)
        bitmap.recycle()
        return File(context.cacheDir, "compress_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
    }

    companion object {
        const val MAX_SIDE = 4096

        fun create(context: Context, uri: Uri) = ActionCallback(context, uri)
    }
}
