/*
 * Shows a CameraX preview, captures one still photo into an app folder, optionally mirrors the
 * saved file, and returns its path as the activity result before finishing. initView registers the
 * event bus and display listener, then posts startCamera until the preview view is attached. Once
 * the provider future resolves on the main thread, onCameraProviderReady binds preview, capture
 * and analysis use cases for the current cameraSelector. takePicture writes the file on
 * cameraExecutor, and onImageSaved moves to the UI thread to show the image and run
 * processCapturedImage. cameraSelector, flashMode and imageCapture are shared by these steps, and
 * onDestroy releases the executor, listeners and bus registration.
 */
package com.zalvanix.oueyeyxs.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.main.ui.base.BaseDialogActivity
import com.bumptech.glide.Glide
import app.common.PermissionUtils
import com.common.utils.FileUtils
import app.location.tracking.PrefsCache
import com.common.utils.PrefsUtils
import com.common.utils.StringUtil
import app.location.tracking.ClickBinder as ViewClicks
import com.google.common.util.concurrent.ListenableFuture
import com.yx.camera.tiantian.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * Single-shot capture screen whose result extra "imageUri" holds a file path string taken from the
 * saved image.
 */
class CameraCaptureActivity : BaseDialogActivity() {

    companion object {
        /**
         * Reference ratios of long side to short side that aspectRatio measures the display
         * against.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    /**
     * Read from the "isTake" extra in initView; when true, processCapturedImage also registers the
     * file with the media store and sends a scan broadcast.
     */
    private var isTake: Boolean = false
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageUri: Uri? = null
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Starts on the front camera; switchCamera toggles it, and takePicture and
     * processCapturedImage read it to decide on mirroring.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    // For displayListener
    private var displayId: Int = -1

    private val displayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Refilled by getImagesFromGallery, which clears it first, so it holds only the result of the
     * latest query.
     */
    private val imageList = mutableListOf<String>()
    // 监听手机方向变化，自适应摄像头方向
    private val orientationListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown orientation (device lying flat) keeps whatever rotation was last set.
                if (orientation == ORIENTATION_UNKNOWN) return
                // Device angle is bucketed into quarter turns with 45 degree margins, e.g. 100
                // gives ROTATION_270, 200 gives ROTATION_180, and 350 or 30 fall to ROTATION_0.
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // Only the capture use case is rotated, so saved photos follow the device while
                // the preview keeps its bound rotation; the safe call skips this before a camera
                // is bound.
                imageCapture?.targetRotation = rotation
            }
        }
    }
    /**
     * The observer runs on every assignment but not for the initial value, so initView assigns
     * FLASH_MODE_OFF once to draw the matching icon.
     */
    private var flashMode by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, new ->
        val ivFlashlight = findViewById<ImageView>(R.id.iv_light)
        ivFlashlight.setImageResource(
            if (new == ImageCapture.FLASH_MODE_ON)
                R.mipmap.icon_camera_flash_on
            else
                R.mipmap.icon_camera_flash_off
        )
    }
    /**
     * Resolved on first use in takePicture, which creates the folder if it is missing.
     */
    private val pictureDir by lazy {
        FileUtils.getStorageDir().path + "/" + resources.getString(R.string.app_name)
    }

    // 监听屏幕旋转角度变化
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Called for changes on any display; only the display the preview sits on updates the
        // capture rotation.
        override fun onDisplayChanged(displayId: Int) {
            val view = findViewById<PreviewView>(R.id.previewView) ?: return
            if (displayId == this@CameraCaptureActivity.displayId) {
                Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                imageCapture?.targetRotation = view.display.rotation
            }
        }
    }

    /**
     * Undoes what initView and onStart set up: the executor used for capture callbacks, the
     * display listener, the orientation listener and the bus registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener.disable()
        EventBus.getDefault().unregister(this@CameraCaptureActivity)

    }

    /**
     * 收到 "111" 消息时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: String) {
        // The isFinishing check keeps a repeated message from calling finish on a page that is
        // already closing.
        if (message == "111" && !isFinishing) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Enabled on each start but disabled only in onDestroy.
        orientationListener.enable()
    }


    /**
     * Turns the saved Uri into a file path, may rewrite the file mirrored, then sets the result
     * and finishes. The first two manufacturer checks on Android 10 and later leave the file
     * untouched; the third, on Android 10 and later, rewrites only back-camera shots with EXIF
     * rotation applied and then a mirror; every other device mirrors front-camera shots.
     */
    private fun processCapturedImage(imageUri: Uri?) {
        //将uri转换为字符串
        val path = FileUtils.getPath(this, imageUri)

        if (Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 该机型不做处理
        } else if (Build.MANUFACTURER.uppercase() == "VIVO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 该机型不做处理
        } else if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Decoded from the path that FileUtils resolved, so this branch depends on that path
            // pointing at the saved file.
            val bitmap = BitmapFactory.decodeFile(path)
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                var rotatedBitmap = bitmap
                // The EXIF angle is applied to the pixels before mirroring, so the rewritten file
                // holds the already turned image.
                val rotationAngle = StringUtil.getExifRotation(path)
                if (rotationAngle != 0) {
                    rotatedBitmap = StringUtil.rotate(bitmap, rotationAngle)
                }
                val matrix = Matrix()
                // A scale of -1 on x flips left to right and keeps the size, e.g. a 1080x1920
                // bitmap stays 1080x1920.
                matrix.postScale(-1f, 1f)
                // 创建新的图片
                val resizedBitmap =
                    Bitmap.createBitmap(
                        rotatedBitmap,
                        0,
                        0,
                        rotatedBitmap.width,
                        rotatedBitmap.height,
                        matrix,
                        true
                    )
                if (!File(path).exists()) {
                    File(path).mkdirs()
                }
                val file = File(path)
                try {
                    val out = FileOutputStream(file)
                    // Writes over the captured file in place; for PNG the quality value 90 is
                    // ignored since the format is lossless.
                    if (resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                        out.flush()
                        out.close()
                    }
                } catch (e: Exception) {
                }
            }

        } else if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            val bitmap = BitmapFactory.decodeFile(path)
            val matrix = Matrix()
            matrix.postScale(-1f, 1f)
            // 创建新的图片
            val resizedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (!File(path).exists()) {
                File(path).mkdirs()
            }
            val file = File(path)
            try {
                val out = FileOutputStream(file)
                if (resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    out.flush()
                    out.close()
                }
            } catch (e: Exception) {
            }

        }

        if (isTake) {
            // A media store row is inserted unless the device is the first or third manufacturer
            // on Android 10 or later; the scan broadcast below is sent in every isTake case.
            if (Build.MANUFACTURER.uppercase() != "OPPO" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Build.MANUFACTURER.uppercase() != "XIAOMI" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, path)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )!!
                }
            }

            // 使用广播通知媒体库有新图片加入
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$path")
                )
            )

            // 返回结果
            val resultIntent = Intent().apply {
                // The extra carries the plain path string from FileUtils.getPath, not a Uri
                // object.
                putExtra("imageUri", path)
            }
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            // 返回结果
            val resultIntent = Intent().apply {
                putExtra("imageUri", path)
            }
            setResult(Activity.RESULT_OK, resultIntent)
        }
        // Called after setResult so the caller receives RESULT_OK with the path.
        finish()
    }

    /**
     * Queries every external image row, keeps paths ending in jpg, png, jpeg or bmp (any case)
     * whose file still exists, removes duplicates and returns the imageList field itself; returns
     * null when the cursor is null or has no rows.
     */
    fun getImagesFromGallery(context: Context): List<String>? {
        imageList.clear()
        val imagesList: MutableList<String> = ArrayList()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // 查询图片
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor == null || !(cursor.count > 0)) {
            cursor?.close()
            return null
        }
        while (cursor.moveToNext()) {
            val path: String = cursor.getString(
                cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            )
            // Takes the text after the last dot, e.g. "/dcim/A.JPG" gives "JPG", compared
            // lowercased; a path with no dot yields the whole path and is dropped.
            val type = path.substring(path.lastIndexOf(".") + 1, path.length)
            if ((type.lowercase(Locale.getDefault()) == "jpg"
                        || type.lowercase(Locale.getDefault()) == "png" || type.lowercase(Locale.getDefault()) == "jpeg" || type.lowercase(
                    Locale.getDefault()
                ) == "bmp")
            ) {
                if (File(path).exists()) {
                    imagesList.add(path)
                }
            }
        }
        cursor.close()
        // distinct keeps the first occurrence of each path in cursor order.
        for (p in imagesList.distinct()) {
            imageList.add(p)
        }
        return imageList
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // Resolves asynchronously; the listener runs on the main executor so binding and toasts
        // happen on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            { onCameraProviderReady(cameraProviderFuture) },
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun onCameraProviderReady(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    ) {
        // On either failure a toast is shown and nothing is bound, leaving the screen without a
        // live preview.
        cameraProvider = try {
            cameraProviderFuture.get()
        } catch (exc: InterruptedException) {
            Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
            return
        } catch (exc: java.util.concurrent.ExecutionException) {
            Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
            return
        }

        // Real metrics include system bar areas, giving the full physical display size.
        val metrics = DisplayMetrics().also {
            previewView.display.getRealMetrics(it)
        }
        aspectRatio(metrics.widthPixels, metrics.heightPixels)
        val rotation = previewView.display.rotation

        val provider =
            checkNotNull(cameraProvider) { "Camera initialization failed." }

        // 1080x1920 is a portrait request; CameraX picks the closest size the device supports.
        preview = Preview.Builder()
            .setTargetRotation(rotation)
            .setTargetResolution(Size(1080, 1920))
            .build()

        // A fresh ImageCapture is built on every start or camera switch, so it reads the current
        // flashMode to keep the user's flash choice.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setFlashMode(flashMode)
            .setTargetRotation(rotation)
            .setTargetResolution(Size(1080, 1920))
            .build()

        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1080, 1920))
            .setTargetRotation(rotation)
            .build()
            .also {
                // Frames arrive on cameraExecutor; each must be closed or the camera stops
                // delivering new ones.
                it.setAnalyzer(cameraExecutor) { image ->
                    image.imageInfo.rotationDegrees
                    // Closing the frame lets the camera deliver the next one.
                    image.close()
                }
            }
        // Clearing earlier bindings first lets a camera switch replace the old set of use cases
        // instead of adding a second one.
        provider.unbindAll()
        try {
            provider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture,
                imageAnalysis
            )
            // The surface is attached after binding succeeds, so a failed bind leaves the preview
            // empty and only logs.
            preview?.setSurfaceProvider(previewView.surfaceProvider)
        } catch (e: Exception) {
            Log.e("ComicCameraActivity", "Failed to bind use cases", e)
        }
    }

    /**
     * Flips between the two default selectors and rebinds everything through startCamera.
     */
    private fun switchCamera() {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

    /**
     * Compares the long/short ratio with 4:3 and 16:9 and picks the nearer, with ties going to
     * 4:3; e.g. 1080x2340 gives 2.17, 0.83 from 4:3 and 0.39 from 16:9, so RATIO_16_9.
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio =
            fun(w: Int, h: Int): Double = max(w, h).toDouble() / min(w, h).toDouble()
        return if (abs(previewRatio(width, height) - RATIO_4_3_VALUE) <= abs(previewRatio(
                width,
                height
            ) - RATIO_16_9_VALUE)
        ) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    private fun takePicture() {
        val imageCapture =
            checkNotNull(imageCapture) { "Camera initialization failed." }

        // Set up metadata before capturing
        val metadata = ImageCapture.Metadata()
        // The stored "camera_mirror" flag decides mirroring, with a different default per camera:
        // back defaults to true (not reversed), front defaults to false (reversed), so an unset
        // front shot is reversed.
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            //反转水平调试
            if (!PrefsUtils.getPrefs().getBoolean("camera_mirror", true)) {
                metadata.isReversedHorizontal = true
            } else {
                metadata.isReversedHorizontal = false
            }

        } else {
            //反转水平调试
            if (!PrefsUtils.getPrefs().getBoolean("camera_mirror", false)) {
                metadata.isReversedHorizontal = true
            } else {
                metadata.isReversedHorizontal = false
            }
        }

        if (!File(pictureDir).exists()) {
            File(pictureDir).mkdirs()
        }
        // Prepare output file
        val photoFile = File(
            pictureDir,
            "${System.currentTimeMillis()}.png"
        )
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(photoFile)
            .setMetadata(metadata)
            .build()
        // Callbacks run on cameraExecutor, not the main thread, which is why onImageSaved switches
        // threads before touching views.
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // A failed capture is only logged; the preview stays visible and the activity
                // keeps running.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Falls back to the file's own Uri when CameraX reports no saved Uri.
                    imageUri = if (output.savedUri == null) {
                        photoFile.toUri()
                    } else {
                        output.savedUri
                    }
                    runOnUiThread {
                        // Hides the live preview and the controls and shows the captured image in
                        // their place.
                        previewView.visibility = View.GONE
                        takePictureLayer.visibility = View.GONE
                        takeImageShow.visibility = View.VISIBLE
                        cameraSetLayer.visibility = View.GONE
                        Glide.with(this@CameraCaptureActivity)
                            .load(imageUri)
                            .into(takeImageShow)
                        // Runs after the image view is set up and ends the activity through
                        // finish.
                        processCapturedImage(imageUri)
                    }
                }
            }
        )
    }

    /**
     * Lazy lookups resolve on first access, so they are valid only after the layout from
     * getLayoutId is in place.
     */
    val previewView by lazy { findViewById<PreviewView>(R.id.previewView) }
    val switchCamera by lazy { findViewById<ImageView>(R.id.tv_switch_camera) }
    val takePicture by lazy { findViewById<ImageView>(R.id.iv_take_picture) }
    val takePictureLayer by lazy { findViewById<RelativeLayout>(R.id.rl_take_picture) }
    val takeImageShow by lazy { findViewById<ImageView>(R.id.iv_take_image_show) }
    val cameraSetLayer by lazy { findViewById<RelativeLayout>(R.id.rl_setting_take_camera) }

    /**
     * Registers the bus and listeners, creates the executor before any camera start, and wires the
     * buttons; the camera itself starts later from the post.
     */
    override fun initView(savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this@CameraCaptureActivity)
        getImagesFromGallery(this)

        // 用 extras
        isTake = intent.getBooleanExtra("isTake", false)
        intent.getIntExtra("homeDisplayType", 1)

        // Counter grows by one per opening and stops at 10.
        val count: Int = PrefsCache.getInstance().get("comera_dialog_count", 0) as Int
        if (count < 10) {
            PrefsCache.getInstance().put(
                "comera_dialog_count",
                count + 1
            )
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers display events on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)
        // Triggers the flashMode observer so the icon matches the off state.
        flashMode = ImageCapture.FLASH_MODE_OFF


        // Posting waits until the view is attached, since its display is not available before
        // then.
        previewView.post {
            displayId = previewView.display.displayId
            startCamera()
        }
        val ivLight = findViewById<ImageView>(R.id.iv_light)
        ivLight.setOnClickListener {
            PermissionUtils.runIfNotNull(this) {
                flashMode = if (flashMode == ImageCapture.FLASH_MODE_ON)
                    ImageCapture.FLASH_MODE_OFF
                else
                    ImageCapture.FLASH_MODE_ON

                // Pushes the new mode to the bound capture; later rebinds pick it up when building
                // a new ImageCapture.
                imageCapture?.flashMode = flashMode

            }
        }
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }
        ViewClicks.click(switchCamera) {
            PermissionUtils.runIfNotNull(this) {
                switchCamera()
            }
        }
        ViewClicks.click(takePicture) {
            takePicture()
        }
    }

    override fun initData() {}

    /**
     * Layout that supplies every view id looked up in this activity.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_comic_capture
    }

}
