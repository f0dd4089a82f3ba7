/*
 * Shows a picture from a file path passed in the intent and lets the user add it to the system
 * media store. The close icon opens a quit dialog whose callback finishes the activity. The bottom
 * button saves once while it shows the save label and finishes otherwise. A successful save
 * inserts a media row, sends a scan broadcast and puts the path first in a cached "templates"
 * list. Two seconds later a posted runnable hides the progress, relabels the button and shows a
 * toast.
 */
package com.zalvanix.oueyeyxs.camera

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.location.tracking.PrefsCache
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClickHelper
import app.ui.dialog.widget.popup.QuitDialog
import com.bumptech.glide.Glide
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R

class SavePictureActivity : BaseDialogActivity() {

    /**
     * Read from the "savePath" extra in initData; if the extra is missing this stays null and
     * saving is skipped.
     */
    var savePath: String? = null
    private var dialog: QuitDialog? = null
    /**
     * Set before the insert so repeated taps do nothing; cleared only when the insert throws.
     */
    var hasSaved: Boolean = false
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_save_picture
    }

    override fun initData(savedInstanceState: Bundle?) {
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_title)
        StatusBarHelper.setupTitleBar(this, rlTitle)
        savePath = intent.getStringExtra("savePath")
        Glide.with(this)
                .load(savePath)
                .into(findViewById<ImageView>(R.id.iv_now_picture))
    }


    override fun initViews() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The dialog is created on the first tap and reused; its callback is set again on each
            // tap.
            if (dialog == null) {
                dialog = QuitDialog(this)
            }
            dialog!!.setCallBack {
                finish()
            }
            dialog!!.show()
        }

        val tvComplte = findViewById<TextView>(R.id.tv_complte);
        ViewClickHelper.setClickListener(tvComplte, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                // The button label picks the mode: the save label starts a save, and once
                // finishRunnable changes the label, a tap finishes.
                if (findViewById<TextView>(R.id.tv_complte).text == "保存") {
                    if (savePath != null && !hasSaved) {
                        saveToGallery()
                    }
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Changing the label here is what moves the button from save mode to finish mode.
     */
    private val finishRunnable = Runnable {
        dismissDialog()
        findViewById<TextView>(R.id.tv_complte).text = "完成"
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending finishRunnable so it cannot reach views after destruction.
        handler.removeCallbacksAndMessages(null)
    }


    private fun saveToGallery() {
        hasSaved = true
        if (savePath != null) {
            showProgress(R.string.saving)
            try {
                val values = ContentValues();
                values.put(MediaStore.Images.Media.DATA, savePath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // A null insert result becomes an exception, so it takes the failure path below.
                val uri = this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!;
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)))
            } catch (ex: Exception) {
                ex.printStackTrace()
                dismissDialog()
                // Nothing is recorded, and the button may try again.
                hasSaved = false
                Toast.makeText(this, "保存失败了", Toast.LENGTH_SHORT).show()
                return
            }

            // The newest saved picture goes first in the cached template list
            var lists: MutableList<String> = ArrayList();
            // With cached [a, b] and path p the stored list becomes [p, a, b]; an empty cache
            // gives [p]. Paths already in the list are not removed.
            val cacheTemplates = PrefsCache.getInstance().getList("templates", String::class.java)
            if (cacheTemplates.size > 0) {
                lists = cacheTemplates;
                lists.add(0, savePath!!)
            } else {
                lists = ArrayList()
                lists.add(savePath!!);
            }
            PrefsCache.getInstance().putList("templates", lists);

            // Removing first keeps at most one run pending.
            handler.removeCallbacks(finishRunnable)
            handler.postDelayed(finishRunnable, 2000)
        }
    }

}
