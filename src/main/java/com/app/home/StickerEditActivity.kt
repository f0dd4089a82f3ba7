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
import app.location.tracking.StatusBarHelper as PuzzleLayoutBuilder
import app.location.tracking.`Ж＄ЖЖ＄щぼ`
import app.location.tracking.`щぼЖ＄ぼщЖ＄Ж＄`
import com.main.ui.base.BaseDialogActivity
import com.zalvanix.oueyeyxs.camera.ImagePickerActivity
import com.yx.camera.tiantian.R

class StickerEditActivity : BaseDialogActivity() {
    /**
     * Only the value 1 builds the title and sticker grid; any other value leaves both unset.
     */
    private var editMoreType = 1
    /**
     * Passed unchanged to the adapter. StickerAdapter uses each Int as an image resource, so
     * entries must stay valid resource ids.
     */
    private val stickerIds = arrayListOf(
        2131493036,
        2131493048,
        2131493060,
        2131493063,
        2131493065,
        2131493066,
        2131493067,
        2131493068,
        2131493069,
        2131493037,
        2131493038,
        2131493039,
        2131493040,
        2131493041,
        2131493042,
        2131493043,
        2131493044,
        2131493045,
        2131493046,
        2131493049,
        2131493050,
        2131493051,
        2131493052,
        2131493053,
        2131493054,
        2131493055,
        2131493056,
        2131493057,
        2131493058,
        2131493061
    )
    private val adapter = com.app.home.StickerAdapter()

    override fun getLayoutId(): Int = R.layout.activity_puzzle_watermark_sticker

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written on every open, before any view setup.
        Prefs.putBoolean("isedit", true)
        Prefs.putBoolean("isFirst", true)
        PermissionUtils.applyLayout(this, findViewById<FrameLayout>(R.id.fy_sticker))
        PuzzleLayoutBuilder.setupTopWatermark(this, findViewById<RelativeLayout>(R.id.rl_sticker_watermark_top))
        PuzzleLayoutBuilder.setupWatermark(this)
        // A missing extra falls back to 1, so the sticker grid is the default.
        editMoreType = intent.getIntExtra("edit_more_type", 1)
        findViewById<ImageView>(R.id.iv_sticker_watermark_back).setOnClickListener { finish() }
        if (editMoreType == 1) {
            findViewById<TextView>(R.id.tv_sticker_watermark_title).text = "精美贴纸"
            // Four columns scrolling vertically: the 30 entries fill 8 rows, the last holding 2.
            val layoutManager = GridLayoutManager(this, 4)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<RecyclerView>(R.id.recycler_sticker_watermark).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recycler_sticker_watermark).adapter = adapter
            // Every item click leads to the same storage request; the clicked position is ignored.
            adapter.`щぼЖ＄ぼщЖ＄Ж＄` { _, _, _ ->
                requestStickerAccess()
            }
            adapter.`Ж＄ЖЖ＄щぼ`(stickerIds)
        }
    }

    override fun initListener() {
    }

    @SuppressLint("CheckResult")
    private fun requestStickerAccess() {
        PermissionUtils.requestPermissions(this, PermissionUtils.getStoragePermissions(), 1) {
            startStickerGallery()
        }
    }

    private fun startStickerGallery() {
        val intent = Intent(this, ImagePickerActivity::class.java)
        // Started without a result, so nothing picked comes back to onActivityResult here.
        intent.putExtra("type", 14)
        startActivity(intent)
    }

    /**
     * Only the storage request code is acted on; any other result goes only to super.
     */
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
