package com.yx.camera.tiantian

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Measures and lays out a view at phone width, so lists bind their rows. */
fun <T : View> T.laidOut(): T {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return this
}

/** The row view at [position], after laying the list out. */
fun RecyclerView.row(position: Int): View = laidOut().findViewHolderForAdapterPosition(position)!!.itemView

/** Runs the main looper until [done] holds, for work that comes back from another thread. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}

/** A plain picture file of [width] x [height] in one colour, as a gallery picture. */
fun picture(name: String, width: Int = 300, height: Int = 200, color: Int = android.graphics.Color.rgb(40, 120, 200)): java.io.File {
    val file = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name)
    val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/**
 * The system media store for tests: it lists [pictures] as the gallery and takes any insert, with
 * its type kept in [types]; a picture inserted with a file path is listed first, and one inserted
 * without is written to a file kept in [saved]. As on a full disk, it can refuse inserts or fail writes.
 */
class TestGallery(private val pictures: MutableList<java.io.File>) : android.content.ContentProvider() {
    val saved = mutableListOf<java.io.File>()
    val types = mutableListOf<String?>()
    val deleted = mutableListOf<android.net.Uri>()
    var refuseInserts = false
    var failWrites = false

    override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        android.database.MatrixCursor(arrayOf(android.provider.MediaStore.MediaColumns.DATA)).apply { pictures.forEach { addRow(arrayOf(it.path)) } }

    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? {
        if (refuseInserts) return null
        types.add(values?.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE))
        values?.getAsString(android.provider.MediaStore.MediaColumns.DATA)?.let { pictures.add(0, java.io.File(it)) }
        val item = android.net.Uri.withAppendedPath(uri, "${saved.size + 1}")
        val file = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "media_${saved.size + 1}")
        saved.add(file)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().contentResolver).registerOutputStreamSupplier(item) {
            if (failWrites) object : java.io.OutputStream() { override fun write(b: Int) = throw java.io.IOException("disk full") } else java.io.FileOutputStream(file)
        }
        return item
    }

    override fun onCreate() = true
    override fun getType(uri: android.net.Uri) = null
    override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 1.also { deleted.add(uri) }
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        fun install(vararg pictures: java.io.File) = TestGallery(pictures.toMutableList()).also {
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", it)
        }
    }
}
