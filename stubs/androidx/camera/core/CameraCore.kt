// Stand-in for CameraX core (androidx.camera.core), which no registry here serves. There is no
// camera device on this JVM: a capture writes a frame painted in software (a horizontal gradient,
// mirrored when the metadata asks for it) to the requested file, at the target resolution.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.util.Size
import android.view.Surface
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(0)
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

/** The camera that a set of use cases is bound to. */
class Camera(val selector: CameraSelector)

abstract class UseCase {
    var targetRotation: Int = Surface.ROTATION_0
    var targetResolution: Size = Size(1080, 1920)
    var camera: Camera? = null
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(resolution: Size)
    }

    /**
     * This stub calls the provider at once with the target size; in CameraX the provider gets a
     * SurfaceRequest when the camera asks for a surface.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        provider?.onSurfaceRequested(targetResolution)
    }

    class Builder {
        private val preview = Preview()
        fun setTargetRotation(rotation: Int) = apply { preview.targetRotation = rotation }
        fun setTargetResolution(size: Size) = apply { preview.targetResolution = size }
        fun build() = preview
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}

interface ImageProxy {
    val imageInfo: ImageInfo
    fun close()
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    /** With no sensor there are no frames, so the analyzer is kept but never called. */
    var analyzer: Analyzer? = null
        private set

    /**
     * The executor is ignored here; CameraX runs the analyzer on it for each frame.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    class Builder {
        private val analysis = ImageAnalysis()
        fun setTargetRotation(rotation: Int) = apply { analysis.targetRotation = rotation }
        fun setTargetResolution(size: Size) = apply { analysis.targetResolution = size }
        fun build() = analysis
    }
}

class ImageCaptureException(message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {
    var flashMode: Int = FLASH_MODE_OFF
    var captureMode: Int = CAPTURE_MODE_MAXIMIZE_QUALITY

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            if (camera == null) {
                callback.onError(ImageCaptureException("Not bound to a valid Camera", null))
                return@execute
            }
            try {
                val rotated = targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270
                val width = if (rotated) targetResolution.height else targetResolution.width
                val height = if (rotated) targetResolution.width else targetResolution.height
                val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val (left, right) = if (options.metadata.isReversedHorizontal) Color.BLUE to Color.RED else Color.RED to Color.BLUE
                Canvas(frame).drawPaint(Paint().apply {
                    shader = LinearGradient(0f, 0f, width.toFloat(), 0f, left, right, Shader.TileMode.CLAMP)
                })
                FileOutputStream(options.file).use { frame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                frame.recycle()
                callback.onImageSaved(OutputFileResults(null))
            } catch (e: Exception) {
                callback.onError(ImageCaptureException("Capture failed", e))
            }
        }
    }

    class Builder {
        private val capture = ImageCapture()
        fun setCaptureMode(mode: Int) = apply { capture.captureMode = mode }
        fun setFlashMode(mode: Int) = apply { capture.flashMode = mode }
        fun setTargetRotation(rotation: Int) = apply { capture.targetRotation = rotation }
        fun setTargetResolution(size: Size) = apply { capture.targetResolution = size }
        fun build() = capture
    }

    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
    }
}
