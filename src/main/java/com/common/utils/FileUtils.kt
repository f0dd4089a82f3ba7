package com.common.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtils {
    /** The gallery's folder on shared storage (DCIM). */
    fun getStorageDir(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    /** The file path behind a file:// or MediaStore content:// URI; empty when it has none. */
    fun getPath(context: Context, uri: Uri?): String = when (uri?.scheme) {
        null -> null
        "file" -> uri.path
        else -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } ?: ""
}
