/*
 * Lets the user crop one image, either as a single region or as a nine-cell grid, and saves the
 * results to storage. initView reads the crop mode and image string from the launching Intent,
 * sets the title, and hands both to the CropView after it has been laid out. The save button leads
 * to performCrop, which pulls the bitmap or bitmaps from the view, writes each through saveBitmap,
 * frees them, and then shows a reusable success dialog. cropType is shared state: both the title
 * and the crop branch switch on it.
 */
package com.zalvanix.oueyeyxs.crop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RelativeLayout
import app.ui.dialog.widget.SaveSuccessDialog
import app.common.PermissionUtils
import app.location.tracking.saveToFile
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.location.tracking.ClickBinder as ViewClicks
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R

class CropActivity : BaseDialogActivity() {

    private var saveSuccessDialog: SaveSuccessDialog? = null

    /**
     * 1 selects a single crop and 9 the grid; any other value leaves the layout's title and makes
     * the save button do nothing.
     */
    private var cropType: Int = 1
    private var imageUri: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_crop
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化铺满设置
        StatusBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setup(this)

        // 获取传递的参数
        cropType = intent.getIntExtra("crop_type", 1)
        // The double-bang throws if the launching Intent lacks "imageUri", so every caller must
        // supply it.
        imageUri = intent.getStringExtra("imageUri")!!

        // 设置标题
        when (cropType) {
            1 -> {
                findViewById<android.widget.TextView>(R.id.tv_title).text = "裁剪"
            }
            9 -> {
                findViewById<android.widget.TextView>(R.id.tv_title).text = "九宫格裁剪"
            }
        }

        // 初始化CropView
        findViewById<CropView>(R.id.crop_view).post {
            findViewById<CropView>(R.id.crop_view).setCropType(cropType)
            findViewById<CropView>(R.id.crop_view).setImgUris(imageUri)
        }

        // 设置保存按钮点击事件
        ViewClicks.bind(findViewById<android.widget.TextView>(R.id.iv_button_save), object : ViewClicks.ClickListener {
            override fun onClick() {
                PermissionUtils.runIfNotNull(this@CropActivity) {
                    performCrop()
                }
            }
        })

        // 返回按钮
        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // 数据已在initView中处理
    }

    private fun performCrop() {
        when (cropType) {
            1 -> {
                // 单张裁剪
                val croppedBitmap = findViewById<CropView>(R.id.crop_view).getCropBitmap()
                if (croppedBitmap != null) {
                    // 保存裁剪后的图片
                    saveBitmap(croppedBitmap)
                    // Recycling happens only after saveBitmap returns, because saving still reads
                    // the pixels.
                    croppedBitmap.recycle()
                    findViewById<CropView>(R.id.crop_view).recycle()
                    showLoadingDialog()
                } else {
                    ToastUtil.show("裁剪失败了")
                }
            }

            9 -> {
                // 九宫格裁剪
                val croppedBitmaps = findViewById<CropView>(R.id.crop_view).getCrop9Bitmap()
                if (croppedBitmaps.isNotEmpty()) {
                    // 保存裁剪后的图片
                    for (i in croppedBitmaps.indices) {
                        val bitmap = croppedBitmaps[i]
                        saveBitmap(bitmap)

                        croppedBitmaps[i].recycle()
                    }
                    findViewById<CropView>(R.id.crop_view).recycle()
                    showLoadingDialog()
                } else {
                    ToastUtil.show("裁剪失败了")
                }
            }
        }
    }

    private fun saveBitmap(bitmap: android.graphics.Bitmap) {
        val savePath = saveToFile(bitmap, this)
        try {
            // The broadcast asks the media scanner to index the new file so it appears in gallery
            // apps; a failure here is only logged, since the file has already been written.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$savePath")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showLoadingDialog() {
        // The dialog is created on the first save and kept in the field, so later saves show the
        // same instance instead of building new ones.
        var dialog = saveSuccessDialog
        if (dialog == null) {
            dialog = SaveSuccessDialog(this@CropActivity)
            saveSuccessDialog = dialog
        }
        dialog.show()
    }
}
