/*
 * Holds the camera state: lens, target size, the bound capture use case, the continuous count,
 * puzzle mode and the last picture. Helper actions are built with this activity and invoked, and
 * they read and change that state through the public getters and setters. initView sizes the
 * preview to the screen width at 4:3, draws the template and hands startup to CameraStartAction. A
 * press runs shoot, then takeShot, then onShot on the main thread, which draws the mark onto the
 * photo, saves it, records lastShot and calls ThemeSwitchAction. In puzzle mode the saved URIs are
 * collected until saveJigsaw merges them.
 */
package com.zalvanix.oueyeyxs.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.common.cameraPermissions
import app.common.checkPermissions
import app.location.tracking.LocationService
import app.location.tracking.MediaScanner
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.location.tracking.saveToFile
import app.util.common.image.BitmapCallback
import app.util.common.image.ImageUtils
import com.app.main.camera.dialog.StickerPickerDialog
import com.bumptech.glide.Glide
import com.garvanix.iuyeeyxs.RegionInfo
import com.garvanix.iuyeeyxs.TitledItem
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The watermark camera. The template chosen on the home tab (extra "UEHYETXOR") is drawn over the
 * preview and can be dragged; each shot is saved to the gallery with the template baked in at
 * the same place. The bar offers the template picker, the location for the template, the preview
 * ratio, continuous shots of 1, 5 or 10 (one a second) and the puzzle mode, whose shots are
 * stacked into one picture.
 */
class CameraActivity : BaseDialogActivity() {
    var comic: StickerPickerDialog? = null
    var camera: Camera? = null
        /**
         * Only startCamera and unbindCamera change it; everything else only reads it.
         */
        private set
    /**
     * Shots per press; shoot starts a series only when this is above 1.
     */
    var continuousCount = 1

    private var selectedMode: TitledItem? = null
    private var lensSelector = CameraSelector.DEFAULT_BACK_CAMERA
    private var imageCapture: ImageCapture? = null
    /**
     * Zero until initView. Its width and height set both the capture resolution and the height of
     * the preview and mark layers.
     */
    private var targetSize = Size(0, 0)
    private var jigsawEnabled = false
    /**
     * A continuous series runs only while this is 0.
     */
    private var layoutMode = 0
    private var lastShot: Uri? = null
    /**
     * Cleared whenever puzzle mode is switched and after a successful merge.
     */
    private val jigsawShots = mutableListOf<Uri>()
    /**
     * Counts shots since the last resetContinuousShoot and is part of each temp file name. Single
     * shots never reset it, so it is always at least 1 by then and every single shot shows the
     * saved toast. In a series of 5 it goes from 0 to 5, and the toast comes after the fifth.
     */
    private var seriesShots = 0

    /**
     * Both views are looked up on first use.
     */
    private val previewView by lazy { findViewById<PreviewView>(R.id.home_camera_previewView) }
    private val markView by lazy { findViewById<FrameLayout>(R.id.home_camera_mark) }

    override fun getLayoutId(): Int = R.layout.activity_camera

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setLightStatusBar(this, false)
        // Null when the extra is missing, which leaves the mark layer empty.
        selectedMode = intent.getSerializableExtra("UEHYETXOR") as TitledItem?
        targetSize = Size(getPreviewWidth(), (getRatio34() * getPreviewWidth()).toInt())
        // Gives the mark layer the preview's height, so the mark's coordinates line up with the
        // preview's.
        updatePreviewLayout()
        refreshModeUi()
        findViewById<View>(R.id.home_camera_back).setOnClickListener { finish() }
        findViewById<View>(R.id.home_camera_take).setOnClickListener { shoot() }
        findViewById<View>(R.id.home_camera_switch).setOnClickListener { toggleLens() }
        findViewById<View>(R.id.ll_shuiyin).setOnClickListener { DialogShowAction(this)() }
        findViewById<View>(R.id.ll_weizhi).setOnClickListener { CameraMarkClickListener(this)() }
        findViewById<View>(R.id.home_camera_image_proportion).setOnClickListener { ProportionSetupAction(this)() }
        findViewById<View>(R.id.home_camera_image_continuous).setOnClickListener { ContinuousModeSwitchListener(this)() }
        findViewById<View>(R.id.home_camera_image_jigsaw).setOnClickListener { CameraModeSetupAction(this)() }
        findViewById<View>(R.id.home_camera_jigsaw_return).setOnClickListener { CameraModeSetupAction(this)() }
        findViewById<View>(R.id.home_camera_image_palaces).setOnClickListener { saveJigsaw() }
        CameraStartAction(this)()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the lifecycle binding and drops both references after the base teardown.
        unbindCamera()
    }

    fun getSelectedMode(): TitledItem? = selectedMode

    fun setSelectedMode(mode: TitledItem?) {
        selectedMode = mode
    }

    /** Draws the selected template into the mark layer at its saved place, draggable there. */
    fun refreshModeUi() {
        markView.removeAllViews()
        val mode = selectedMode ?: return
        // The type must be 1 to 15: type 1 takes index 0 and type 15 takes index 14.
        val mark = LayoutInflater.from(this).inflate(TEMPLATE_LAYOUTS[mode.type - 1], markView, false)
        mark.findViewById<TextView>(R.id.itemTitleText)?.text = mode.title
        mark.findViewById<TextView>(R.id.remark)?.text =
            Prefs.getString("location_city_aoiname").ifEmpty { "我在这里" }
        mark.findViewById<TextView>(R.id.tv_mark_time)?.text =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A negative left edge is clamped to 0.
        params.leftMargin = maxOf(mode.left, 0)
        // A negative top means no saved place, so the mark starts halfway down. For example, a
        // height of 1440 gives a top of 720.
        params.topMargin = if (mode.top >= 0) mode.top else targetSize.height / 2
        markView.addView(mark, params)
        // Before layout markView.width is 0, so the target width bounds the drag instead.
        val maxWidth = Ref.IntRef().apply { element = markView.width.takeIf { it > 0 } ?: targetSize.width }
        val maxHeight = Ref.IntRef().apply { element = targetSize.height }
        mark.setOnTouchListener(PreviewDragListener(maxWidth, maxHeight, this))
    }

    /** Asks for the location and writes it into the template once it arrives. */
    fun resetCamera() {
        LocationService.instance().onLocation(object : LocationService.LocationCallback {
            override fun onLocation(regionInfo: RegionInfo) {
                // State 1 is a successful fix. An empty or null aoiName falls back to the city,
                // and the template is redrawn with it.
                if (regionInfo.state == 1) {
                    Prefs.putString("location_city_aoiname", regionInfo.aoiName.takeUnless { it.isNullOrEmpty() } ?: regionInfo.city)
                    refreshModeUi()
                } else {
                    ToastUtil.show("定位失败，请稍后重试")
                }
            }
        })
    }

    fun startCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // Runs on the main thread once the provider is ready.
        future.addListener({
            val provider = future.get()
            val preview = Preview.Builder().setTargetResolution(targetSize).build()
            val capture = ImageCapture.Builder().setTargetResolution(targetSize).build()
            // Unbinding first makes a lens or size change replace the old preview and capture
            // instead of adding to them.
            provider.unbindAll()
            camera = provider.bindToLifecycle(this, lensSelector, preview, capture)
            // Only set after binding, so shoot treats the time before this as "camera not
            // started".
            imageCapture = capture
            preview.setSurfaceProvider(previewView.surfaceProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    fun unbindCamera() {
        // get() blocks until the provider is available.
        ProcessCameraProvider.getInstance(this).get().unbindAll()
        camera = null
        imageCapture = null
    }

    /** Switches between the back and the front lens. */
    fun toggleLens() {
        lensSelector = if (lensSelector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
        else CameraSelector.DEFAULT_BACK_CAMERA
        startCamera()
    }

    /**
     * Asks for the camera with the explanation of [requestCode] (0 means the camera's own) and,
     * when [thenStart], starts it once granted.
     */
    fun requestCameraPermission(requestCode: Int, thenStart: Boolean) {
        // 0 is mapped to 2 before the request is made.
        checkPermissions(cameraPermissions, if (requestCode == 0) 2 else requestCode) {
            if (thenStart) startCamera()
        }
    }

    fun resetContinuousShoot() {
        seriesShots = 0
    }

    /** One tick of a continuous series: the shot and its number in the tip. */
    fun updateCountdown(index: Int) {
        // The index counts from 0, so index 0 of 5 shows "1/5".
        findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = "${index + 1}/$continuousCount"
        takeShot()
    }

    fun getTargetSize(): Size = targetSize

    fun getPreviewWidth(): Int = resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    /**
     * The ratios are height over width: 1080 × 4/3 gives 1440.
     */
    fun getRatio34(): Float = 4f / 3f

    fun getRatio916(): Float = 16f / 9f

    fun setPreviewSize(size: Size) {
        targetSize = size
    }

    fun updatePreviewLayout() {
        listOf(previewView, markView).forEach { view ->
            view.layoutParams = view.layoutParams.apply { height = targetSize.height }
        }
    }

    /** Binds the camera again at the current size and lens. */
    fun applyCameraPreview() = startCamera()

    fun isJigsawEnabled() = jigsawEnabled

    fun setJigsawEnabled(enabled: Boolean) {
        jigsawEnabled = enabled
        // Switching puzzle mode in either direction drops the shots collected so far.
        jigsawShots.clear()
    }

    fun setCaptureCount(count: Int) {
        continuousCount = count
    }

    fun setLayoutMode(mode: Int) {
        layoutMode = mode
    }

    /** The last picture saved, shown in the corner thumbnail. */
    fun selectedUri(): Uri? = lastShot

    private fun shoot() {
        // When nothing is bound yet, this press only restarts the camera and takes no picture.
        if (imageCapture == null) {
            CameraStartAction(this)()
            return
        }
        if (continuousCount > 1 && layoutMode == 0) {
            resetContinuousShoot()
            // Runs in lifecycleScope, so the series is cancelled along with the activity.
            lifecycleScope.launch { countdownPreview() }
        } else {
            takeShot()
        }
    }

    private fun takeShot() {
        val capture = imageCapture ?: return
        // The time plus the counter keep the names of shots in one series apart.
        val file = File(cacheDir, "shot_${System.currentTimeMillis()}_$seriesShots.jpg")
        seriesShots++
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                // The callback uses the main executor, so onShot may touch views directly.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) = onShot(file)

                override fun onError(exception: ImageCaptureException) = ToastUtil.show("拍照失败")
            })
    }

    /** Bakes the template into the shot, saves it to the gallery, or keeps it for the puzzle. */
    private fun onShot(file: File) {
        // Decoded bitmaps are immutable and Canvas needs a mutable one, hence the copy. If
        // decoding fails, the method returns early and the temp file is kept.
        val photo = BitmapFactory.decodeFile(file.path)?.copy(Bitmap.Config.ARGB_8888, true) ?: return
        file.delete()
        val mark = markView.getChildAt(0)
        // Skipped when the mark is hidden or not laid out; a width of 0 would make the scale below
        // infinite.
        if (mark != null && markView.visibility == View.VISIBLE && markView.width > 0) {
            // Maps view pixels to photo pixels: a 3000-pixel photo over a 1080-pixel layer gives
            // about 2.78. Because the scale comes before the translate, the mark's offset is
            // scaled too, and it lands at the same relative place as on the preview.
            val scale = photo.width.toFloat() / markView.width
            Canvas(photo).apply {
                scale(scale, scale)
                translate(mark.left.toFloat(), mark.top.toFloat())
                mark.draw(this)
            }
        }
        val path = saveToFile(photo, this)
        // Recycled only after saveToFile has written the photo.
        photo.recycle()
        MediaScanner.scan(this, path)
        lastShot = Uri.fromFile(File(path))
        // In puzzle mode each shot is still saved on its own and is also queued for the merge.
        if (jigsawEnabled) {
            jigsawShots.add(lastShot!!)
            findViewById<TextView>(R.id.home_camera_image_palaces).text = "拼图(${jigsawShots.size})"
        }
        ThemeSwitchAction(this)()
        if (!jigsawEnabled && seriesShots >= continuousCount) ToastUtil.show("照片已保存")
    }

    /** Stacks the puzzle's shots top to bottom into one picture in the gallery. */
    private fun saveJigsaw() {
        // A puzzle needs at least two shots.
        if (jigsawShots.size < 2) {
            ToastUtil.show("请至少拍摄2张照片")
            return
        }
        ImageUtils.loadAndMerge(this, jigsawShots, object : BitmapCallback() {
            override fun onBitmap(bitmap: Bitmap?) {
                // A null result saves nothing and keeps the collected shots for another try.
                val merged = bitmap ?: return
                val path = saveToFile(merged, this@CameraActivity)
                MediaScanner.scan(this@CameraActivity, path)
                lastShot = Uri.fromFile(File(path))
                jigsawShots.clear()
                findViewById<TextView>(R.id.home_camera_image_palaces).text = "拼图"
                ThemeSwitchAction(this@CameraActivity)()
                ToastUtil.show("拼图已保存")
            }
        })
    }

    companion object {
        /** The template layouts of types 1 to 15, as the template picker shows them. */
        val TEMPLATE_LAYOUTS = intArrayOf(
            R.layout.item_mark_1, R.layout.item_mark_2, R.layout.item_mark_3, R.layout.item_mark_4, R.layout.item_mark_5, R.layout.item_mark_6, R.layout.item_mark_7, R.layout.item_mark_8,
            R.layout.item_mark_9, R.layout.item_mark_10, R.layout.item_mark_11, R.layout.item_mark_12, R.layout.item_mark_13, R.layout.item_mark_14, R.layout.item_mark_15
        )

        /** The thumbnail's layout: 0, the plain one, is the only one this screen has. */
        fun themeIndex(activity: CameraActivity) = 0

        /**
         * The mark layer, the same view as markView.
         */
        fun layoutContainer(activity: CameraActivity): ViewGroup? = activity.findViewById(R.id.home_camera_mark)

        /** Shows the picture in the thumbnail layout. */
        fun applyLayout(activity: Activity, uri: Uri?, layout: View) {
            // Does nothing for a null URI or a view that is not an ImageView.
            if (uri == null || layout !is ImageView) return
            layout.visibility = View.VISIBLE
            Glide.with(activity).load(uri).into(layout)
        }
    }
}
