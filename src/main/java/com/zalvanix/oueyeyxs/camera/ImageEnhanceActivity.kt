/*
 * Shows an image passed in through the intent and lets the user switch between two paths from that
 * intent, then record the enhanced one. initData reads savePath and firstImage, marks the second
 * tab as selected and loads savePath, matching the default type of 1. The two tab listeners set
 * type, swap the tab backgrounds and reload the image view, and saveImage branches on that type.
 * Both save branches prepend savePath to the "templates" list in PrefsCache and schedule
 * onSaveComplete through the shared handler two seconds later.
 */
package com.zalvanix.oueyeyxs.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.location.tracking.PrefsCache
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import com.bumptech.glide.Glide
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import common.tracking.tracking.ViewVisibilityHelper
import app.ui.dialog.widget.popup.QuitDialog

class ImageEnhanceActivity : BaseDialogActivity() {

    private var quitDialog: QuitDialog? = null
    /**
     * Both save branches use this handler, so one pending dismissal can be cancelled and
     * rescheduled by the next save.
     */
    private val handler = Handler()
    var savePath: String? = null

    // 0 shows the original image, 1 the enhanced one
    var type = 1
    var firstImagePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_image_enhance
    }

    override fun initData(bundle: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl)
        StatusBarHelper.setStatusBarLayout(this, rl)
        // Either extra may be absent and stay null. A null savePath makes saveImage show the
        // failure toast instead of saving.
        savePath = intent.getStringExtra("savePath")
        firstImagePath = intent.getStringExtra("firstImage")
        ViewVisibilityHelper.setBackgroundRes(
            findViewById<FrameLayout>(R.id.fl_now),
            R.color.tab_unselected_bg
        )
        ViewVisibilityHelper.setBackgroundRes(
            findViewById<FrameLayout>(R.id.fl_txzq),
            R.drawable.bg_tab_selected
        )
        Glide
            .with(this)
            .load(savePath)
            .into(findViewById<ImageView>(R.id.iv_image_enhance_activity))
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {
                // The dialog is created on the first tap only. Later taps show the same instance
                // again.
                if (quitDialog == null) {
                    quitDialog = QuitDialog(this)
                }
                // The dialog is reused across taps, and its confirm finishes this activity.
                quitDialog!!.setCallBack(ActivityFinisher(this@ImageEnhanceActivity))
                quitDialog!!.show()
            }
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity)
            .setOnClickListener {
                // This button stays hidden until onSaveComplete makes it visible. It closes the
                // screen without going through the quit dialog.
                finish()
            }
        ViewClicks.bind(findViewById(R.id.fl_now), object : ViewClicks.ClickListener {
            override fun onClick() {
                // This only changes what is displayed and how saveImage branches. The file saved
                // by either branch is still savePath.
                type = 0
                Glide
                    .with(this@ImageEnhanceActivity)
                    .load(firstImagePath)
                    .into(findViewById<ImageView>(R.id.iv_image_enhance_activity))
                ViewVisibilityHelper.setBackgroundRes(
                    findViewById<FrameLayout>(R.id.fl_now),
                    R.drawable.bg_tab_selected
                )
                ViewVisibilityHelper.setBackgroundRes(
                    findViewById<FrameLayout>(R.id.fl_txzq),
                    R.color.tab_unselected_bg
                )
            }
        })
        ViewClicks.bind(findViewById(R.id.fl_txzq), object : ViewClicks.ClickListener {
            @SuppressLint("CheckResult")
            override fun onClick() {
                type = 1
                ViewVisibilityHelper.setBackgroundRes(
                    findViewById<FrameLayout>(R.id.fl_now),
                    R.color.tab_unselected_bg
                )
                ViewVisibilityHelper.setBackgroundRes(
                    findViewById<FrameLayout>(R.id.fl_txzq),
                    R.drawable.bg_tab_selected
                )
                Glide
                    .with(this@ImageEnhanceActivity)
                    .load(savePath)
                    .into(findViewById<ImageView>(R.id.iv_image_enhance_activity))
            }
        })
        ViewClicks.bind(findViewById(R.id.tv_save), object : ViewClicks.ClickListener {
            override fun onClick() {
                saveImage()
            }
        })
    }

    private fun saveImage() {
        // Type 0 only asks the media scanner to index the file, while type 1 first inserts a
        // MediaStore row. Without a savePath both end in the failure message below.
        if (type == 0 && savePath != null) {
            showLoading(R.string.saving)
            val localIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            val localUri = Uri.parse("file://" + savePath)
            localIntent.data = localUri
            this@ImageEnhanceActivity.sendBroadcast(localIntent)
            // The empty list assigned here is replaced by the cached list on the next line. It
            // never gets used.
            var arrayList: MutableList<String> = ArrayList()
            arrayList = PrefsCache.getInstance().getList("templates", String::class.java)
            // The newest saved image goes first in the stored list
            if (arrayList.size > 0) {
                arrayList.add(0, savePath!!)
            } else {
                arrayList = ArrayList()
                arrayList.add(savePath!!)
            }
            PrefsCache.getInstance().putList("templates", arrayList)
            // Removing first keeps repeated taps within two seconds from queueing several
            // completion toasts. The delay restarts from the last tap.
            handler.removeCallbacks(dismissTipRunnable)
            handler.postDelayed(dismissTipRunnable, 2000L)
        } else {
            if (savePath != null) {
                showLoading(R.string.saving)
                try {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, savePath)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    val insertUri: Uri =
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                    val localIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                    val localUri = Uri.parse("file://" + savePath)
                    localIntent.data = localUri
                    this@ImageEnhanceActivity.sendBroadcast(localIntent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    hideLoading()
                    // Returning here skips the PrefsCache update and the scheduled completion. The
                    // save bar stays visible, so the user can try again.
                    Toast.makeText(this, "保存失败了", Toast.LENGTH_SHORT).show()
                    return
                }
                var arrayList: MutableList<String> = ArrayList()
                arrayList = PrefsCache.getInstance().getList("templates", String::class.java)
                if (arrayList.size > 0) {
                    arrayList.add(0, savePath!!)
                } else {
                    arrayList = ArrayList()
                    arrayList.add(savePath!!)
                }
                PrefsCache.getInstance().putList("templates", arrayList)
                handler.removeCallbacks(dismissTipRunnable)
                handler.postDelayed(dismissTipRunnable, 2000L)
            } else {
                Toast.makeText(
                    this,
                    "合成失败，请重试",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * One shared instance is needed because removeCallbacks only cancels posts of this exact
     * Runnable.
     */
    private val dismissTipRunnable = Runnable { onSaveComplete() }

    private fun onSaveComplete() {
        hideLoading()
        // This swaps the save bar for the complete button, so after a successful save the screen
        // offers closing instead of saving again.
        findViewById<TextView>(R.id.tv_complte_image_enhance_activity).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_save).visibility = View.GONE
        Toast.makeText(this@ImageEnhanceActivity, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
