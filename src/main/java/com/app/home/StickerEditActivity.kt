/*
 * Shows a screen that, for edit mode 1, lists thirty sticker images in a four-column grid and
 * opens an image picker when any sticker is tapped. initView runs the setup: it writes two Prefs
 * flags, lays out the status bar and watermark views, reads the mode from the launching Intent and
 * fills the adapter. A tap first goes through a storage permission request whose callback opens
 * the picker. onActivityResult also opens the picker, through PermissionUtils.onGranted, when the
 * storage request code comes back.
 */
package com.app.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionUtils
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import com.main.ui.base.BaseDialogActivity
import com.zalvanix.oueyeyxs.camera.ImagePickerActivity
import com.yx.camera.tiantian.R

class StickerEditActivity : BaseDialogActivity() {
    /**
     * Defaults to 1 when the Intent has no "edit_more_type" extra, and only 1 builds the sticker
     * grid.
     */
    private var editMoreType = 1
    /**
     * Holds thirty resource ids, listed in the order the grid shows them.
     */
    private val stickerIds = arrayListOf(
        R.mipmap.sticker_1,
        R.mipmap.sticker_2,
        R.mipmap.sticker_3,
        R.mipmap.sticker_4,
        R.mipmap.sticker_5,
        R.mipmap.sticker_6,
        R.mipmap.sticker_7,
        R.mipmap.sticker_8,
        R.mipmap.sticker_9,
        R.mipmap.sticker_10,
        R.mipmap.sticker_11,
        R.mipmap.sticker_12,
        R.mipmap.sticker_13,
        R.mipmap.sticker_14,
        R.mipmap.sticker_15,
        R.mipmap.sticker_16,
        R.mipmap.sticker_17,
        R.mipmap.sticker_18,
        R.mipmap.sticker_19,
        R.mipmap.sticker_20,
        R.mipmap.sticker_21,
        R.mipmap.sticker_22,
        R.mipmap.sticker_23,
        R.mipmap.sticker_24,
        R.mipmap.sticker_25,
        R.mipmap.sticker_26,
        R.mipmap.sticker_27,
        R.mipmap.sticker_28,
        R.mipmap.sticker_29,
        R.mipmap.sticker_30
    )
    /**
     * Gets stickerIds as its list in initView and owns the item click listener.
     */
    private val adapter = com.app.home.StickerAdapter()

    override fun getLayoutId(): Int = R.layout.activity_puzzle_watermark_sticker

    override fun initView(savedInstanceState: Bundle?) {
        // Sets both flags to true each time the screen is built, before any view work.
        Prefs.putBoolean("isedit", true)
        Prefs.putBoolean("isFirst", true)
        PermissionUtils.applyLayout(this, findViewById<FrameLayout>(R.id.fy_sticker))
        StatusBarHelper.setupTopWatermark(this, findViewById<RelativeLayout>(R.id.rl_sticker_watermark_top))
        StatusBarHelper.setupWatermark(this)
        editMoreType = intent.getIntExtra("edit_more_type", 1)
        findViewById<ImageView>(R.id.iv_sticker_watermark_back).setOnClickListener { finish() }
        // Any other mode leaves the title and the list empty, and only the back button works.
        if (editMoreType == 1) {
            findViewById<TextView>(R.id.tv_sticker_watermark_title).text = "精美贴纸"
            // With four columns the thirty stickers fill seven full rows and an eighth row of two.
            val layoutManager = GridLayoutManager(this, 4)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_sticker_watermark).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recycler_sticker_watermark).adapter = adapter
            // The click ignores position, so every sticker leads to the same permission request
            // and the same picker.
            adapter.setOnItemClickListener { _, _, _ ->
                requestStickerAccess()
            }
            adapter.setList(stickerIds)
        }
    }

    /**
     * Kept empty because initView already sets every listener.
     */
    override fun initListener() {
    }

    @SuppressLint("CheckResult")
    private fun requestStickerAccess() {
        // The lambda runs startStickerGallery as the grant callback, with 1 passed as the request
        // code.
        PermissionUtils.requestPermissions(this, PermissionUtils.getStoragePermissions(), 1) {
            startStickerGallery()
        }
    }

    private fun startStickerGallery() {
        // Uses startActivity rather than startActivityForResult, so the picker returns nothing to
        // this screen.
        val intent = Intent(this, ImagePickerActivity::class.java)
        intent.putExtra("type", 14)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the storage permission request: open the picker once access is granted
        if (requestCode == PermissionUtils.storageRequestCode()) {
            PermissionUtils.onGranted {
                startStickerGallery()
            }
        }
    }

}
