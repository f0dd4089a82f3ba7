/*
 * Shows a list of image file paths passed in the launching intent and saves them as one merged
 * picture into a DCIM subfolder named after the app's label. The save button goes through a
 * permission helper. saveImages then shows a loading indicator and runs loadBitmaps in a
 * MainThreadTask. The task's listeners hide the loading state and show a toast, and on success the
 * screen finishes with RESULT_OK. loadBitmaps turns each path into a file Uri and passes the list
 * to ImageUtils.loadAndMerge. When a non-null bitmap comes back, it writes a plain file below API
 * 29 and inserts through MediaStore from 29 on.
 */
package com.zalvanix.oueyeyxs.camera

import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionUtils
import app.location.tracking.MainThreadTask
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.location.tracking.ClickBinder as ViewClicks
import app.location.tracking.MediaScanner
import app.util.common.image.BitmapCallback
import app.util.common.image.ImageUtils
import com.zalvanix.oueyeyxs.adapter.ImageAdapter
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class PuzzleSaveActivity : BaseDialogActivity() {

    /**
     * Read from the "imageUriList" extra in initData and null when that extra is absent; in that
     * case the adapter is handed null and loadBitmaps merges an empty Uri list.
     */
    var imageList: ArrayList<String>? = null
    var adapter = ImageAdapter()

    override fun layoutId(): Int {
        return R.layout.source_photo_puzzle
    }

    /**
     * The list shown is whatever imageList holds when this runs; a null itemAnimator turns off the
     * RecyclerView's change animations.
     */
    override fun initView() {
        findViewById<RecyclerView>(R.id.puzzle_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.puzzle_recycler).itemAnimator = null
        findViewById<RecyclerView>(R.id.puzzle_recycler).adapter = adapter
        adapter.setList(imageList)

    }

    override fun initData(bundle: Bundle?) {

        imageList = intent?.getStringArrayListExtra("imageUriList")

        var puzContainer = findViewById<LinearLayout>(R.id.puzzle_rl)
        StatusBarHelper.bindLayout(this, puzContainer)
        StatusBarHelper.attachTo(this)
        // Close only finishes the screen, while save goes through requestStoragePermission, so
        // saving never starts directly from the button.
        ViewClicks.setOnClick(findViewById<ImageView>(R.id.puzzle_close), object : ViewClicks.ClickListener {
            override fun onClick() {
                finish()
            }
        })
        ViewClicks.setOnClick(findViewById<TextView>(R.id.puzzle_save), object : ViewClicks.ClickListener {
            override fun onClick() {
                requestStoragePermission()
            }
        })


    }

    /**
     * Back skips the superclass handling and simply finishes.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Called here only below API 29, where the public DCIM directory is written as a plain path;
     * with folderName "Camera" the target is the DCIM directory plus "/Camera".
     */
    fun saveToDcim(folderName: String, bitmap: Bitmap) {
        // 获取 DCIM 目录下的指定文件夹路径
        val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val folderPath = "${dcimDir}${File.separator}$folderName"

        // 检查文件夹是否存在，如果不存在则创建
        val folder = File(folderPath)
        // Reuses the folder if it already exists, otherwise creates it; if neither works, nothing
        // is written and no error is shown. A file that cannot be written fails the save.
        if (folder.exists() && folder.isDirectory || folder.mkdirs()) {
            try {
                // 创建用于保存图片的文件
                val file = File.createTempFile("IMG_", ".png", folder)
                val outputStream = FileOutputStream(file)
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) throw IOException("not written")
                outputStream.flush()
                outputStream.close()

                // 通知媒体库刷新
                MediaScanner.scanFiles(applicationContext,file)
            } catch (e: IOException) {
                // The rethrown exception reaches onBitmap, which catches only
                // NameNotFoundException, so an IOException propagates out of the callback.
                throw e
            }
        }
    }

    private fun loadBitmaps(): Unit {
        val uriImages = mutableListOf<Uri>()
        imageList?.forEach {
            uriImages.add(Uri.fromFile(File(it)))
        }

        // The merged result arrives in onBitmap; a null bitmap saves nothing and raises no error
        // here.
        ImageUtils.loadAndMerge(this, uriImages, object : BitmapCallback() {
            override fun onBitmap(image: Bitmap?) {
                super.onBitmap(image)
                if (image != null) {
                    try {
                        val pm = packageManager
                        // The app label names the DCIM subfolder on both paths; if the package
                        // lookup fails, the trace is only printed and no image is saved.
                        val applicationInfo = pm.getApplicationInfo(packageName, 0)
                        val appName = pm.getApplicationLabel(applicationInfo) as String
                        // API 29 is the level required by saveWithMediaStore's @RequiresApi
                        // annotation, so the MediaStore branch is taken only where that method may
                        // run.
                        if (Build.VERSION.SDK_INT < 29) {
                            saveToDcim(appName, image)
                        } else {
                            //向系统媒体数据库添加DCIM的路径，然后保存文件
                            saveWithMediaStore(this@PuzzleSaveActivity, appName, image)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

        })

        return Unit
    }

    fun requestStoragePermission() {
        // saveImages runs only from the block handed to PermissionUtils.runIfNotNull.
        PermissionUtils.runIfNotNull(this) {
            saveImages()
        }
    }

    fun saveImages() {
        // 显示加载提示
        showLoading(R.string.puzzle_saving)
        // Success, failure and the action callback all call hideLoading, so the indicator is
        // hidden whichever way the task ends.
        val task = MainThreadTask.create(this::loadBitmaps)
        task.addSuccessListener { onSaveSuccess(it) }
        task.addActionCallback { hideLoading() }
        task.addFailureListener { onSaveFailure(it) }
    }

    /**
     * Every failure shows the same "image too large, please choose again" message; the Throwable
     * itself is ignored.
     */
    private fun onSaveFailure(it: Throwable?) {
        hideLoading()
        ToastUtil.show("图片过大，请重新选择图片")

    }

    private fun onSaveSuccess(result: Unit?) {
        // 关闭加载提示
        hideLoading()
        ToastUtil.show("图片保存成功")
        // 文件保存成功
        setResult(RESULT_OK)
        finish()
    }


    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveWithMediaStore(activity: Activity, folderName: String, bitmap: Bitmap) {
        val timestamp = System.currentTimeMillis()
        // The file is named from the current time in milliseconds, so a timestamp of 1234 gives
        // "IMG_1234.jpg".
        val filename = "IMG_$timestamp.jpg"

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH makes MediaStore place the entry under DCIM/folderName, for example
            // DCIM/Camera.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/$folderName")
        }

        // If external storage is not mounted, the image goes into the internal images collection
        // instead.
        val externalUri = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        }

        val contentResolver = activity.contentResolver
        val imageUri = contentResolver.insert(externalUri, contentValues)

        // A refused insert fails the save, and so does a failed write, which drops the new entry.
        if (imageUri == null) throw IOException("not inserted")
        imageUri.let {
            var outputStream: OutputStream? = null
            try {
                outputStream = contentResolver.openOutputStream(imageUri)
                // JPEG at quality 100 is written into the entry just inserted; a false return is
                // turned into IOException so it follows the same cleanup as a stream error.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) throw IOException("not written")
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                outputStream?.close()
                contentResolver.delete(imageUri, null, null)
                throw e
            }
        }

    }

}
