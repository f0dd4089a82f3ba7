package com.common.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

object StringUtil {
    /** The clockwise rotation, in degrees, that the picture's EXIF orientation asks for. */
    fun getExifRotation(path: String?): Int = try {
        ExifInterface(path!!).rotationDegrees
    } catch (e: Exception) {
        0
    }

    /** A copy of the bitmap turned clockwise by [degrees]. */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}
