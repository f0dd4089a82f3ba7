/*
 * Robolectric tests for ImagePickerActivity, PicturePickerActivity with PuzzleSaveActivity,
 * CropActivity, ImageEffectActivity and the save and enhancement pages. setUp writes three
 * pictures, 200, 100 and 150 px tall, and installs them in TestGallery. Most tests press a view,
 * then either pop the next started intent from the shadow activity and check its class and extras,
 * or build that activity from the intent and go on, so one test can follow a picture from the
 * picker to the saved result. The screen is fixed at 360 by 640 dp at xxhdpi, which is 1080 by
 * 1920 px, so the checks that a view fits its window always run against that one size.
 */
package com.zalvanix.oueyeyxs.camera

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.common.utils.FileUtils
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.TestGallery
import com.yx.camera.tiantian.picture
import com.yx.camera.tiantian.row
import com.yx.camera.tiantian.waitFor
import com.zalvanix.oueyeyxs.crop.CropActivity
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The image picker, the puzzle, the crop and the five effects, each ending in a saved picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PickerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp from TestGallery.install; the tests read its saved, deleted and types lists and
     * switch failWrites and refuseInserts on and off.
     */
    private lateinit var gallery: TestGallery
    /**
     * The three pictures in the order written, a.png, b.png, c.jpg; the effect test expects
     * pictures[0] to decode at 300 by 200.
     */
    private lateinit var pictures: List<File>

    @Before
    fun setUp() {
        // Registered before the pictures are written and before appFolder() builds its path.
        ShadowEnvironment.addExternalDir("sdcard")
        pictures = listOf(picture("a.png", height = 200), picture("b.png", height = 100), picture("c.jpg", height = 150))
        // The spread operator passes the list as the vararg.
        gallery = TestGallery.install(*pictures.toTypedArray())
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The same folder the camera tests save into; cropSavesOnePictureOrNine empties and counts it.
     */
    private fun appFolder() = File(FileUtils.getStorageDir(), app.getString(R.string.app_name))

    @Test
    fun confirmLeadsByTypeToCropEditOrEffects() {
        // Opened with no type and nothing chosen, so confirming only shows the no-photo toast.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java).setup().get()
        picker.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())

        // For each picker type the row at index 2, the second after the camera cell, is picked and
        // confirmed; the path passed on must be pictures[1]'s.
        val targets = listOf(11, 12, 13, 14, 15, 3).map { type ->
            val intent = Intent(app, ImagePickerActivity::class.java).putExtra("type", type)
            val activity = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
            val grid = activity.findViewById<RecyclerView>(R.id.rv)
            // the camera cell first, then the three pictures
            assertEquals(4, grid.adapter!!.itemCount)
            grid.row(2).findViewById<View>(R.id.bg).performClick()
            activity.findViewById<View>(R.id.tv_sure).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(pictures[1].path, next.getStringExtra("imageUri"))
            // Only one of the three int extras is expected to be set, so their sum is that value:
            // type 12 leads to CropActivity with crop_type 9, read as CropActivity9.
            next.component!!.shortClassName.substringAfterLast('.') + listOf("crop_type", "edit_type", "type").sumOf { next.getIntExtra(it, 0) }
        }
        assertEquals(listOf("CropActivity1", "CropActivity9", "ImageEditActivity1", "ImageEditActivity2", "ImageEditActivity3", "ImageEffectActivity3"), targets)
    }

    @Test
    fun pickedPictureShowsTheCheckedIconInModeSeven() {
        // Middle pixel of a bitmap drawable, or null for any other drawable, so icons are compared
        // by one pixel rather than by instance.
        val centre = { d: android.graphics.drawable.Drawable? -> (d as? android.graphics.drawable.BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
        val unchecked = centre(app.getDrawable(2131492868))
        val intent = Intent(app, ImagePickerActivity::class.java).putExtra("type", 7)
        val grid = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.rv)
        val icon = { row: Int -> centre(grid.row(row).findViewById<android.widget.ImageView>(2131231034).drawable) }
        grid.row(1).findViewById<View>(R.id.bg).performClick()
        // Waits until row 1's icon has a bitmap whose middle pixel differs from the unchecked one;
        // row 2 must still show the unchecked pixel.
        waitFor { icon(1) != null && icon(1) != unchecked }
        assertEquals(unchecked, icon(2))
    }

    @Test
    fun cameraCellOfThePickerFromTheToolsPageTakesAShotThatComesBackSelected() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(com.app.main.MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.ll_cj).performClick()
        // The intent the tools tile started is used as it is to build the picker.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.rv)
        // Row 0 is the camera cell; clicking it starts CameraCaptureActivity for a result.
        grid.row(0).findViewById<View>(R.id.iv).performClick()
        val take = shadowOf(picker).nextStartedActivityForResult
        assertEquals(CameraCaptureActivity::class.java.name, take.intent.component!!.className)

        val capture = Robolectric.buildActivity(CameraCaptureActivity::class.java, take.intent).setup().get()
        ShadowLooper.idleMainLooper()
        capture.takePicture.performClick()
        waitFor { capture.isFinishing }
        val shot = shadowOf(capture).resultIntent
        // receiveResult hands the capture's result code and intent to the picker's
        // onActivityResult, as coming back from the camera would.
        shadowOf(picker).receiveResult(take.intent, shadowOf(capture).resultCode, shot)
        // Moving the looper clock one second runs what the picker scheduled within that time
        // before its list is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // listed again after the camera cell, selected, and taken on to the crop
        assertEquals(shot.getStringExtra("imageUri"), (grid.adapter as com.zalvanix.oueyeyxs.adapter.SelectableImageAdapter).data[1].url)
        picker.findViewById<View>(R.id.tv_sure).performClick()
        val crop = shadowOf(picker).nextStartedActivity
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        // The crop receives the same path the camera returned.
        assertEquals(shot.getStringExtra("imageUri"), crop.getStringExtra("imageUri"))
    }

    /** True when [view] lies wholly inside its window. */
    private fun insideWindow(view: View): Boolean {
        // Window coordinates of the view's top left corner; only the y value is used.
        val place = IntArray(2).also { view.getLocationInWindow(it) }
        // Shown, and bottom edge (top plus height) no lower than the root view's height; a bottom
        // exactly at that height counts as inside, and the horizontal extent is not checked.
        return view.isShown && place[1] + view.height <= view.rootView.height
    }

    @Test
    fun puzzleOfTheChosenPicturesIsStackedAndSaved() {
        val picker = Robolectric.buildActivity(PicturePickerActivity::class.java).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.choose_picture_recycler_list)
        val start = picker.findViewById<View>(R.id.choose_picture_start_puzzle)
        // Checking rows 0 to 2 in grid order puts all three pictures in the strip.
        for (i in 0..2) grid.row(i).findViewById<View>(R.id.checked).performClick()
        // the strip of chosen pictures drops the first again
        picker.findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).row(0).findViewById<View>(2131231034).performClick()
        assertEquals("2", picker.findViewById<TextView>(R.id.choose_picture_selected_quantity).text.toString())
        start.performClick()
        // peek leaves the intent queued, so the nextStartedActivity call below can take it.
        waitFor { shadowOf(picker).peekNextStartedActivity() != null }
        val intent = shadowOf(picker).nextStartedActivity
        val chosen = intent.getStringArrayListExtra("imageUriList")!!
        val order = (grid.adapter as com.zalvanix.oueyeyxs.adapter.CheckableImageAdapter).data.map { it.url }
        // The chosen list keeps grid order without the first picture, the one dropped from the
        // strip.
        assertEquals(order.drop(1), chosen)

        val puzzle = Robolectric.buildActivity(PuzzleSaveActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(insideWindow(puzzle.findViewById(R.id.puzzle_recycler)))
        puzzle.findViewById<View>(R.id.puzzle_save).performClick()
        waitFor { puzzle.isFinishing }
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast())
        val merged = BitmapFactory.decodeFile(gallery.saved.single().path)
        // The merged picture is 300 wide and as tall as the chosen pictures stacked: pictures of
        // 100 and 150 px, for example, give 250.
        assertEquals(listOf(300, chosen.sumOf { BitmapFactory.decodeFile(it).height }), listOf(merged.width, merged.height))
    }

    @Test
    fun chosenPicturesStayChosenAfterTheCancelledPuzzleAndADeletedOneLeavesTheStrip() {
        // The controller is kept so the lifecycle can be driven later in the test.
        val controller = Robolectric.buildActivity(PicturePickerActivity::class.java).setup()
        val picker = controller.get()
        val grid = picker.findViewById<RecyclerView>(R.id.choose_picture_recycler_list)
        for (i in 0..1) grid.row(i).findViewById<View>(R.id.checked).performClick()
        // The two selected paths in selectedPaths order; the destructuring needs at least two,
        // which the two checks give.
        val (deleted, kept) = picker.selectedPaths.toList()
        File(deleted).delete()
        // Takes the page through pause, stop, restart, start and resume, as leaving it for another
        // page and coming back does.
        controller.pause().stop().restart().start().resume()
        val items = (grid.adapter as com.zalvanix.oueyeyxs.adapter.CheckableImageAdapter).data
        // The kept picture's row is found by url rather than by position.
        val row = items.indexOfFirst { it.url == kept }
        assertTrue(items[row].isChecked)
        grid.row(row).findViewById<View>(R.id.checked).performClick()
        // Unchecking the kept picture leaves only the deleted file's path selected.
        assertEquals(listOf(deleted), picker.selectedPaths)
        // The strip's first row then holds the deleted picture; its control clears it and the
        // count falls to 0.
        picker.findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).row(0).findViewById<View>(2131231034).performClick()
        assertEquals("0", picker.findViewById<TextView>(R.id.choose_picture_selected_quantity).text.toString())
    }

    @Test
    fun puzzleSaveFailsOnAFailedWriteAndLeavesOutAPictureThatDoesNotDecode() {
        // a JPEG header whose EXIF turns the picture a quarter, with no picture after it
        val tiff = byteArrayOf(77, 77, 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0)
        val exif = "Exif\u0000\u0000".toByteArray() + tiff
        val broken = File(app.cacheDir, "broken.jpg")
        broken.writeBytes(byteArrayOf(-1, -40, -1, -31, 0, (exif.size + 2).toByte()) + exif + byteArrayOf(-1, -39))
        // pictures[0], 200 px tall, and the broken file, in that order.
        val intent = Intent(app, PuzzleSaveActivity::class.java).putStringArrayListExtra("imageUriList", arrayListOf(pictures[0].path, broken.path))
        // With writes failing, saving must show the failure toast and record exactly one delete.
        gallery.failWrites = true
        Robolectric.buildActivity(PuzzleSaveActivity::class.java, intent).setup().get().findViewById<View>(R.id.puzzle_save).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片过大，请重新选择图片", ShadowToast.getTextOfLatestToast())
        assertEquals(1, gallery.deleted.size)

        gallery.failWrites = false
        // Writes succeed again on a new page; the result is 200 px tall, the height of pictures[0]
        // alone, so the broken file adds nothing.
        val puzzle = Robolectric.buildActivity(PuzzleSaveActivity::class.java, intent).setup().get()
        puzzle.findViewById<View>(R.id.puzzle_save).performClick()
        waitFor { puzzle.isFinishing }
        assertEquals(200, BitmapFactory.decodeFile(gallery.saved.last().path).height)
    }

    @Test
    fun cropSavesOnePictureOrNine() {
        // crop_type 1 must save one picture, crop_type 9 must save nine.
        for ((type, count) in listOf(1 to 1, 9 to 9)) {
            // Emptied each round so the count is this crop's files only.
            appFolder().deleteRecursively()
            val intent = Intent(app, CropActivity::class.java).putExtra("crop_type", type).putExtra("imageUri", pictures[0].path)
            val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper()
            crop.findViewById<View>(R.id.iv_button_save).performClick()
            assertEquals(count, appFolder().listFiles()!!.size)
        }
    }

    @Test
    fun effectsComeBackFromTheServerAndAreSaved() {
        BackendServer.start()
        val sizes = (1..5).map { type ->
            val intent = Intent(app, ImageEffectActivity::class.java).putExtra("type", type).putExtra("imageUri", pictures[0].path)
            val effect = Robolectric.buildActivity(ImageEffectActivity::class.java, intent).setup().get()
            // savePath is awaited before idling and the layout check, since both need the effect
            // result.
            waitFor { effect.savePath != null }
            ShadowLooper.idleMainLooper()
            assertTrue(insideWindow(effect.findViewById(R.id.ly_view_unlock_video)))
            effect.findViewById<View>(R.id.ly_view_unlock_video).performClick()
            val next = shadowOf(effect).nextStartedActivity
            // Type 5 leads to ImageEnhanceActivity, the other types to SavePictureActivity.
            assertEquals(if (type == 5) ImageEnhanceActivity::class.java.name else SavePictureActivity::class.java.name, next.component!!.className)
            BitmapFactory.decodeFile(effect.savePath).let { "${it.width}x${it.height}" }
        }
        // the quality enhancement (type 3) doubles the picture
        assertEquals(listOf("300x200", "300x200", "600x400", "300x200", "300x200"), sizes)
    }

    @Test
    fun savedEffectIsAddedToTheGalleryOnce() {
        // The same intent is reused for the second save page and later gets firstImage added for
        // the enhancement page.
        val intent = Intent(app, SavePictureActivity::class.java).putExtra("savePath", pictures[0].path)
        // a refused insert is reported, not taken as saved
        gallery.refuseInserts = true
        val refused = Robolectric.buildActivity(SavePictureActivity::class.java, intent).setup().get()
        refused.findViewById<TextView>(R.id.tv_complte).performClick()
        // Two simulated seconds let the refused save finish; the failure toast shows and the
        // button keeps its save label.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf("保存失败了", "保存"), listOf(ShadowToast.getTextOfLatestToast(), refused.findViewById<TextView>(R.id.tv_complte).text.toString()))
        gallery.refuseInserts = false

        val page = Robolectric.buildActivity(SavePictureActivity::class.java, intent).setup().get()
        val button = page.findViewById<TextView>(R.id.tv_complte)
        button.performClick()
        // a second progress call while it shows keeps it shown
        page.showProgress(2131689588)
        ShadowLooper.idleMainLooper()
        // isAdded shows the progress dialog is still attached after the second call.
        assertTrue(page.progressDialog!!.isAdded)
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("完成", button.text.toString())
        // Exactly one picture saved: the refused attempt is not counted.
        assertEquals(1, gallery.saved.size)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        // the enhancement page saves too, and then offers done
        val enhance = Robolectric.buildActivity(ImageEnhanceActivity::class.java, intent.putExtra("firstImage", pictures[1].path)).setup().get()
        enhance.findViewById<View>(R.id.tv_save).performClick()
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, enhance.findViewById<View>(R.id.tv_complte_image_enhance_activity).visibility)
        // One jpeg entry from the save page and one from the enhancement page.
        assertEquals(listOf("image/jpeg", "image/jpeg"), gallery.types)

        // the original tab without a saved effect reports the failure
        val bare = Robolectric.buildActivity(ImageEnhanceActivity::class.java, Intent(app, ImageEnhanceActivity::class.java)).setup().get()
        // The page has no extras, so no effect result exists when fl_now and then save are
        // pressed.
        bare.findViewById<View>(R.id.fl_now).performClick()
        bare.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("合成失败，请重试", ShadowToast.getTextOfLatestToast())
    }
}
