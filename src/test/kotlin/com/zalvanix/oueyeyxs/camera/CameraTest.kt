/*
 * Robolectric tests that launch CameraActivity, and in two cases CameraCaptureActivity or
 * MainActivity, press their views and read the outcome from views, toasts, started intents and the
 * files written to the app's folder under the storage dir. setUp runs before each test and grants
 * the camera permission, registers an external dir and empties that folder, so file counts and
 * single() calls see only the current test's pictures. Native graphics mode makes BitmapFactory
 * decode real pixels, which the template and puzzle checks inspect. Koin is stopped after each
 * test.
 */
package com.zalvanix.oueyeyxs.camera

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.FileUtils
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import java.util.concurrent.TimeUnit

/** The watermark camera: the template over the preview, dragged and changed, single, continuous and puzzle shots. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The app's picture folder, set in setUp and read by shots() and by the tests that decode what
     * was saved.
     */
    private lateinit var gallery: File

    @Before
    fun setUp() {
        // Granted on the shadow application, so permission checks in the activities under test see
        // CAMERA as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Registered before the folder path below is built from FileUtils.getStorageDir().
        ShadowEnvironment.addExternalDir("sdcard")
        // Emptied at the start rather than the end, so each test begins with no files even when an
        // earlier one left shots behind; a folder that does not exist yet is fine, since
        // deleteRecursively then has nothing to remove.
        gallery = File(FileUtils.getStorageDir(), app.getString(R.string.app_name)).apply { deleteRecursively() }
    }

    @After
    fun tearDown() {
        // Koin's context is global to the JVM, so stopping it lets the next test begin with no
        // Koin context.
        stopKoin()
    }

    /**
     * Puts the template type and title into a TitledItem under the UEHYETXOR extra, runs the
     * activity through setup() to the resumed state, then drains the main looper so work the
     * activity posted has run before any view is read.
     */
    private fun camera(type: Int, title: String): CameraActivity {
        val intent = Intent(app, CameraActivity::class.java).putExtra("UEHYETXOR", TitledItem(type, false, title))
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return camera
    }

    /**
     * Looked up on each call rather than kept, so a check after a template change reads whatever
     * child is in the frame then.
     */
    private fun mark(camera: CameraActivity) = camera.findViewById<FrameLayout>(R.id.home_camera_mark).getChildAt(0)

    /**
     * listFiles() gives null while the folder does not exist, which counts as 0 shots.
     */
    private fun shots() = gallery.listFiles()?.size ?: 0

    @Test
    fun shotIsSavedWithTheDraggedTemplateBakedIn() {
        val camera = camera(3, "新年好柿")
        assertEquals("新年好柿", mark(camera).findViewById<TextView>(R.id.itemTitleText).text.toString())

        // drag the mark to the top left corner
        val time = SystemClock.uptimeMillis()
        // DOWN at (500, 500), then MOVE and UP at (0, 0), all with the same time, drag the mark
        // 500 px up and to the left; the next line expects its left and top to be 0.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 500f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            mark(camera).dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, at, 0))
        }
        assertEquals(listOf(0, 0), listOf(camera.getSelectedMode()!!.left, camera.getSelectedMode()!!.top))

        camera.findViewById<View>(R.id.home_camera_take).performClick()
        // Idling runs what the click posted, so the toast and the saved file are there to check.
        ShadowLooper.idleMainLooper()
        assertEquals("照片已保存", ShadowToast.getTextOfLatestToast())
        val photo = BitmapFactory.decodeFile(gallery.listFiles()!!.single().path)
        // the stand-in's frame is a red to blue gradient; the template adds other colours at the top left
        fun marked(x0: Int, y0: Int) = (0 until photo.width / 3).sumOf { x -> (0 until photo.height / 3).count { y -> Color.green(photo.getPixel(x0 + x, y0 + y)) > 80 } }
        // marked counts, in a window a third of the picture wide and high starting at (x0, y0),
        // the pixels whose green exceeds 80; the top left window must hold more than 100.
        assertTrue(marked(0, 0) > 100)
        // The bottom right window starts one pixel short of two thirds so it stays inside the
        // picture: at 1080 px wide it spans x 719 to 1078. No marked pixel may fall there.
        assertEquals(0, marked(photo.width * 2 / 3 - 1, photo.height * 2 / 3 - 1))
    }

    @Test
    fun templateIsChangedInThePicker() {
        val camera = camera(5, "蓝色剪贴板")
        camera.findViewById<View>(R.id.ll_shuiyin).performClick()
        // The row at index 6 of the picker dialog is expected to select type 7 and put its title
        // on the mark.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view).row(6).performClick()
        assertEquals(7, camera.getSelectedMode()!!.type)
        assertEquals("恭喜发财", mark(camera).findViewById<TextView>(R.id.itemTitleText).text.toString())
    }

    @Test
    fun ratioCyclesThroughFourSizes() {
        val camera = camera(1, "考勤打卡")
        val width = camera.getPreviewWidth()
        // Four clicks of the ratio button, reading the target height after each. With a 1080 px
        // preview width the expected list is 1080, 1920, the screen height and 1440.
        val heights = (1..4).map {
            camera.findViewById<View>(R.id.home_camera_image_proportion).performClick()
            camera.getTargetSize().height
        }
        assertEquals(listOf(width, width * 16 / 9, camera.getScreenHeight(), width * 4 / 3), heights)
    }

    @Test
    fun continuousModeTakesFiveShotsOneASecond() {
        val camera = camera(1, "考勤打卡")
        camera.findViewById<View>(R.id.home_camera_image_continuous).performClick()
        assertEquals("5张连拍模式", camera.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text.toString())
        camera.findViewById<View>(R.id.home_camera_take).performClick()
        // a second at a time; the real pause keeps the gallery's time-stamped file names apart
        val counts = (1..6).map {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(5)
            shots()
        }
        assertEquals(listOf(1, 2, 3, 4, 5, 5), counts)

        assertEquals("5/5", camera.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text.toString())
    }

    @Test
    fun captureForThePickerReturnsThePicturePath() {
        com.yx.camera.tiantian.TestGallery.install()
        // With isTake set, the result intent must carry the picture's path under imageUri, and the
        // file there must not be empty.
        val intent = Intent(app, CameraCaptureActivity::class.java).putExtra("isTake", true)
        val capture = Robolectric.buildActivity(CameraCaptureActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        capture.takePicture.performClick()
        com.yx.camera.tiantian.waitFor { capture.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(capture).resultCode)
        assertTrue(File(shadowOf(capture).resultIntent.getStringExtra("imageUri")!!).length() > 0)
    }

    @Test
    fun toolsPageOnTheHomeTabLeadsToTheToolScreens() {
        val main = Robolectric.buildActivity(com.app.main.MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Each click's started intent is popped and turned into its class's short name followed by
        // its int extra type, 0 when absent.
        val targets = listOf(R.id.ll_cj, R.id.ll_hb, R.id.fl_xksy, R.id.tv_jmtz_more).map {
            main.findViewById<View>(it).performClick()
            shadowOf(main).nextStartedActivity.let { next -> next.component!!.shortClassName.substringAfterLast('.') + next.getIntExtra("type", 0) }
        }
        assertEquals(listOf("ImagePickerActivity11", "ImagePickerActivity15", "CameraActivity0", "StickerEditActivity0"), targets)
        // the camera tile's label stands in its middle, as the other tiles' labels do
        val tile = main.findViewById<FrameLayout>(R.id.fl_xksy)
        val label = tile.getChildAt(0)
        // left and top are relative to the tile, so the label's centre is compared with half the
        // tile's size in the same coordinates; both sides use integer division.
        assertEquals(listOf(tile.width / 2, tile.height / 2), listOf(label.left + label.width / 2, label.top + label.height / 2))
    }

    @Test
    fun puzzleModeStacksItsShotsIntoOnePicture() {
        val camera = camera(1, "考勤打卡")
        camera.findViewById<View>(R.id.home_camera_image_jigsaw).performClick()
        ShadowLooper.idleMainLooper()

        val take = camera.findViewById<View>(R.id.home_camera_take)
        val palaces = camera.findViewById<TextView>(R.id.home_camera_image_palaces)
        take.performClick()
        ShadowLooper.idleMainLooper()
        // With one shot only, the puzzle button shows the at-least-two toast and saves nothing.
        palaces.performClick()
        assertEquals("请至少拍摄2张照片", ShadowToast.getTextOfLatestToast())
        take.performClick()
        ShadowLooper.idleMainLooper()
        // After the second shot the button shows the count of shots.
        assertEquals("拼图(2)", palaces.text.toString())
        palaces.performClick()
        ShadowLooper.idleMainLooper()
        com.yx.camera.tiantian.waitFor { ShadowToast.getTextOfLatestToast() == "拼图已保存" }
        // The folder then holds the two shots and the puzzle. Sorted by height, the equal shots
        // come first and the puzzle last: with shots H px tall the puzzle is 2H, so
        // pictures[0].height * 2 equals pictures[2].height.
        val pictures = gallery.listFiles()!!.map { BitmapFactory.decodeFile(it.path) }.sortedBy { it.height }
        assertEquals(3, pictures.size)
        assertEquals(pictures[0].height * 2, pictures[2].height)
    }
}
