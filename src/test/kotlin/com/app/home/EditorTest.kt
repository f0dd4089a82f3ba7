/*
 * Drives the home grid, the sticker gallery and ImageEditActivity under Robolectric with native
 * graphics, so bitmaps are really drawn and saved files can be decoded. Each editor test goes
 * through the same three helpers. editor() writes a white 400 by 400 PNG and opens the editor on
 * it. drag() feeds a view a touch sequence of down, then moves, then up. saveAndCountMarks()
 * empties the app's gallery folder, taps save and counts the dark pixels in the single file
 * written. A count above 50 means the edit was drawn into the saved picture and not only shown
 * over it.
 */
package com.app.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.main.MainActivity
import com.garvanix.iuyeeyxs.TitledItem
import com.common.utils.FileUtils
import com.example.app.ui.SettingsActivity
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.laidOut
import com.yx.camera.tiantian.row
import com.zalvanix.oueyeyxs.camera.CameraActivity
import com.zalvanix.oueyeyxs.camera.ImagePickerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home grid, the sticker gallery and the three image editors, each saving its edit to the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    @After
    fun tearDown() {
        // Koin keeps its container in a process-wide context, so it is stopped after every test to
        // keep it from carrying over into the next one.
        stopKoin()
    }

    @Test
    fun homeTemplateOpensTheCameraAndTheSettingsButtonOpensSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.recycler_sticker_watermark)
        // The grid holds 15 templates, and the one at position 5 hands the camera a TitledItem
        // whose type is 6, so a template's type is not its position.
        assertEquals(15, grid.adapter!!.itemCount)
        grid.row(5).performClick()
        // nextStartedActivity removes the launch it returns, so the settings check below sees the
        // next launch rather than the camera again.
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(6, (camera.getSerializableExtra("UEHYETXOR") as TitledItem).type)
        main.findViewById<View>(R.id.im_home_setting).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun stickerGalleryLeadsToThePicker() {
        ShadowEnvironment.addExternalDir("sdcard")
        val gallery = Robolectric.buildActivity(StickerEditActivity::class.java).setup().get()
        val grid = gallery.findViewById<RecyclerView>(R.id.recycler_sticker_watermark)
        assertEquals(30, grid.adapter!!.itemCount)
        grid.row(0).performClick()
        val picker = shadowOf(gallery).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, picker.component!!.className)
        // The picker gets the type as an int extra; if the extra were missing it would read as the
        // default 0 and fail this check.
        assertEquals(14, picker.getIntExtra("type", 0))
    }

    /** Opens the editor on a white picture; the picture loads once the screen is laid out. */

    private fun editor(type: Int): ImageEditActivity {
        // The file name is fixed, so each call overwrites the last picture, and the all-white
        // background gives zero marks before any edit.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "white.png")
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageEditActivity::class.java)
            .putExtra("edit_type", type).putExtra("imageUri", picture.path)
        val editor = Robolectric.buildActivity(ImageEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return editor
    }

    /** Saves, then reads back the one picture in the gallery and counts its non-white pixels. */
    private fun saveAndCountMarks(editor: ImageEditActivity): Int {
        // Deleting the folder first lets single() below demand exactly one file, so a picture left
        // by an earlier save cannot pass.
        val folder = File(FileUtils.getStorageDir(), editor.getString(R.string.app_name))
        folder.deleteRecursively()
        editor.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The file is read right after the click, so the save has to be finished by the time
        // performClick returns.
        val saved = BitmapFactory.decodeFile(folder.listFiles()!!.single().path)

        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        // A pixel is a mark when any channel is below 200: white (255,255,255) is not, and a grey
        // of (180,180,180) is, so faint near-white edges are ignored.
        return pixels.count { Color.red(it) < 200 || Color.green(it) < 200 || Color.blue(it) < 200 }
    }

    private fun drag(view: View, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // All events share one down time and are 10 ms apart: three points get +0, +10 and
            // +20.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, x, y, 0))
        }
    }

    @Test
    fun textIsBakedIntoTheSavedPicture() {
        val editor = editor(1)
        editor.findViewById<RecyclerView>(R.id.recycler_view).row(2).performClick()
        editor.findViewById<EditText>(R.id.et_text_content).setText("你好世界")
        editor.findViewById<View>(R.id.iv_sure).performClick()
        assertEquals("你好世界", editor.findViewById<CropView>(R.id.crop_view).text)

        // More than 50 dark pixels shows the four characters were drawn into the saved file.
        assertTrue(saveAndCountMarks(editor) > 50)
    }

    @Test
    fun clearedTextIsNoLongerDragged() {
        val editor = editor(1)
        val view = editor.findViewById<CropView>(R.id.crop_view)
        editor.findViewById<EditText>(R.id.et_text_content).setText("你好")
        editor.findViewById<View>(R.id.iv_sure).performClick()
        // A draw pass onto an off-screen bitmap runs before the drag, as it would on screen before
        // a finger reaches the text.
        view.draw(android.graphics.Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val (x, y) = view.centerX.toFloat() to view.centerY.toFloat()
        // The last point repeats the one before, so the up lands where the move ended, 30 px right
        // of the centre.
        drag(view, x to y, x + 30 to y, x + 30 to y)
        editor.findViewById<View>(R.id.iv_clear).performClick()
        drag(view, x to y, x + 60 to y, x + 60 to y)
        assertEquals("", view.text)
    }

    @Test
    fun aPictureThatDoesNotDecodeOpensEmptyAndIsNotSaved() {
        // Every edit type is opened on a path that does not exist, and each must refuse to save
        // with the failure toast.
        for (type in 1..3) {
            val intent = Intent(RuntimeEnvironment.getApplication(), ImageEditActivity::class.java)
                .putExtra("edit_type", type).putExtra("imageUri", "/nowhere/gone.png")
            val editor = Robolectric.buildActivity(ImageEditActivity::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper()
            editor.findViewById<View>(R.id.tv_save).performClick()
            assertEquals("保存失败了", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun stickersStopAtTenAndAreBakedIn() {
        val editor = editor(2)
        val strip = editor.findViewById<RecyclerView>(R.id.recycler_view2)
        // Eleven taps cycle rows 0 to 4 (0,1,2,3,4,0,1,…); the eleventh must be refused, leaving
        // 10 stickers and the limit toast.
        repeat(11) { strip.row(it % 5).performClick() }
        assertEquals(10, editor.findViewById<StickerView>(R.id.sticker_view).items.size)
        assertEquals("最多添加10张贴图", ShadowToast.getTextOfLatestToast())
        assertTrue(saveAndCountMarks(editor) > 50)
    }

    @Test
    fun brushStrokeIsBakedInAndTheEraserToggles() {
        val editor = editor(3)
        val canvas = editor.findViewById<CropImageView>(R.id.draw_paint_view)
        editor.findViewById<RecyclerView>(R.id.recycler_view3).row(2).performClick()
        val (cx, cy) = canvas.width / 2f to canvas.height / 2f

        // A 300 px stroke through the centre: down at cx - 150, moves to cx and cx + 150, up where
        // the last move ended.
        drag(canvas, cx - 150 to cy, cx to cy, cx + 150 to cy, cx + 150 to cy)
        canvas.draw(android.graphics.Canvas(Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)))
        val eraser = editor.findViewById<android.widget.TextView>(R.id.tv_eraser)
        eraser.performClick()
        // Once erasing is on, the button shows the exit-erase label, and the stroke drawn before
        // must still reach the saved picture.
        assertEquals("退出擦除", eraser.text.toString())
        assertTrue(saveAndCountMarks(editor) > 50)
    }
}
