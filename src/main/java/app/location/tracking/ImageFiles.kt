package app.location.tracking

import android.content.Context
import android.graphics.Bitmap
import com.common.utils.FileUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the bitmap as a JPEG into the gallery folder DCIM/<app name> and returns the file's
 * path.
 */
fun saveToFile(bitmap: Bitmap, context: Context): String {
    val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    val folder = File(FileUtils.getStorageDir(), appName)
    folder.mkdirs()
    val file = File(folder, "IMG_${System.currentTimeMillis()}_${bitmap.generationId}.jpg")
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    return file.absolutePath
}

/** Shows this text in a short toast. */
fun String.toast() = ToastUtil.show(this)
