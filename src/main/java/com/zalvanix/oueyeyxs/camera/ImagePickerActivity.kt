/*
 * Shows a four-column grid of device images, led by a camera cell, lets the user pick at most one,
 * and passes its path to a crop, edit or effect screen chosen by the incoming type extra. initView
 * builds the grid and asks for storage permission; once granted, queryImagesFrom refills
 * imageItems from MediaStore and refreshes the adapter. Tapping the camera cell asks for camera
 * permission and opens CameraCaptureActivity, whose result is scanned, preselected at position 1
 * and reloaded a second later. selectedMap, pickedPaths and the adapter's own selection are always
 * cleared and set together, and the confirm button reads pickedPaths[0].
 */
package com.zalvanix.oueyeyxs.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.zalvanix.oueyeyxs.adapter.SelectableImageAdapter
import com.zalvanix.oueyeyxs.crop.CropActivity
import com.main.ui.base.BaseDialogActivity
import com.garvanix.iuyeeyxs.ImageItem
import com.app.home.ImageEditActivity
import com.yx.camera.tiantian.R


import java.io.File

import org.greenrobot.eventbus.EventBus

import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.location.tracking.ClickBinder as ViewClicks

import app.common.PermissionUtils

class ImagePickerActivity : BaseDialogActivity() {

    /**
     * Null until initView creates it; the later !! uses assume initView has already run.
     */
    var adapter: SelectableImageAdapter? = null
        private set
    /**
     * Read from the "isCameraToGallery" extra; when true, tapping the camera cell and confirming
     * in the default branch both post an EventBus event.
     */
    var isCameraToGallery = false
    /**
     * Request code for CameraCaptureActivity, matched in onActivityResult.
     */
    private val cameraRequest = 1
    /**
     * Comes from the "type" extra, default 1; the adapter receives it, and confirm uses it to
     * route: 11 and 12 go to CropActivity, 13 to 15 go to ImageEditActivity, and any other value
     * goes to ImageEffectActivity.
     */
    var type = 1
        private set


    /**
     * After every query, position 0 is the camera placeholder and the photos follow, newest first.
     */
    private val imageItems = mutableListOf<ImageItem>()
    /**
     * Holds at most one entry, because every new selection clears the map first.
     */
    var selectedMap = mutableMapOf<Int, Boolean>() // position to selected state
        private set
    val selectedPaths = mutableListOf<String>()
    /**
     * Holds at most one path; confirm reads index 0, and a size of 0 means nothing is picked.
     */
    val pickedPaths = mutableListOf<String>()
    override fun getLayoutId(): Int = R.layout.activity_image_picker

    private val fl_container by lazy { findViewById<FrameLayout>(R.id.fl_container) }
    private val rl by lazy { findViewById<RelativeLayout>(R.id.rl) }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val iv_close by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val tv_sure by lazy { findViewById<TextView>(R.id.tv_sure) }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen opens.
        Prefs.put("isedit", true)
        Prefs.put("isFirst", true)


        PermissionUtils.initAgreement(this, fl_container)
        StatusBarHelper.setupLayout(this, rl)
        StatusBarHelper.setup(this)

        // Read before the adapter is built, because the adapter constructor takes it.
        type = intent.getIntExtra("type", 1)
        val again = intent.getStringExtra("again")
        isCameraToGallery = intent.getBooleanExtra("isCameraToGallery", false)

        // Four columns; a cell of viewType 2 spans all 4 of them as a full-width row.
        val layoutManager = GridLayoutManager(this, 4).apply {
            orientation = RecyclerView.VERTICAL
        }
        rv.setLayoutManager(layoutManager)
        // With no item animator, notifyItemChanged redraws cells without the default change
        // animation.
        rv.setItemAnimator(null)

        adapter = SelectableImageAdapter(this, imageItems, type)
        rv.setAdapter(adapter)


        requestStoragePermission()
        adapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(
                gridLayoutManager: GridLayoutManager,
                viewType: Int,
                position: Int
            ): Int {
                // For example, viewType 2 returns 4 and fills a whole row, while viewType 1 and
                // any unknown type each take one column.
                return when (viewType) {
                    1 -> 1
                    2 -> 4
                    else -> 1
                }
            }

        })
        // Single-choice selection: every tap on an image's bg either deselects it or replaces the
        // previous pick.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val imageItem = adapter.data[position] as ImageItem

            when (view.id) {
                R.id.bg -> {//点击选择
                    // Tapping the current pick clears all three selection states; only that one
                    // cell was marked, so only it is refreshed.
                    if (selectedMap.containsKey(position)) {
                        //取消选择
                        selectedMap.clear()
                        this.adapter!!.clearSelection()
                        pickedPaths.clear()
                        adapter.notifyItemChanged(position)
                    } else {
                        //选择
                        selectedMap.clear()
                        this.adapter!!.clearSelection()
                        pickedPaths.clear()
                        // The earlier pick may sit anywhere in the grid, so the whole list is
                        // refreshed instead of one cell.
                        selectedMap[position] = true
                        pickedPaths.add(imageItem.url)
                        this.adapter!!.setSelected(position, true)
                        adapter.notifyDataSetChanged()
                    }
                }

                R.id.iv -> {
                    // The event is posted before the permission request, whatever the outcome of
                    // that request.
                    if(isCameraToGallery){
                        EventBus.getDefault().post("111")
                    }
                    requestCameraPermission()
                }

            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture, another request code or a null data intent skips this block.
        if (requestCode == cameraRequest && resultCode == RESULT_OK && data != null) {

            val cameraFilePath = data.getStringExtra("imageUri")
            if (cameraFilePath != null) {
                // Asks the media scanner to index the new file, so that a later MediaStore query
                // can return it.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$cameraFilePath")))
                // The reload waits 1000 ms after the scan request; it goes through the storage
                // permission request, which calls queryImagesFrom once granted.
                Handler().postDelayed({
                    requestStoragePermission()
                }, 1000)
                // The reload only refreshes the list, so the selection set here at position 1
                // survives it.
                adapter!!.clearSelection()
                selectedMap.clear()
                selectedPaths.clear()
                pickedPaths.clear()
                // The camera photo is selected by grid position 1, not by path. The delayed reload
                // lists the newest picture, this photo, at position 1, right after the camera cell.
                selectedMap[1] = true
                pickedPaths.add(cameraFilePath)
                this.adapter!!.setSelected(1, true)
                adapter?.notifyItemChanged(1)

            }
        }
        // When the result carries the storage request code, the list is reloaded from inside
        // PermissionUtils.onAgreed.
        if (requestCode == PermissionUtils.storageRequestCode()) {
            PermissionUtils.onAgreed {
                queryImagesFrom(this)
            }
        }
    }


    /**
     * The "isTake" extra is set to true; the captured path comes back in the "imageUri" extra
     * under cameraRequest.
     */
    private fun openCameraAction() {
        val intent = Intent(this, CameraCaptureActivity::class.java)
        intent.putExtra("isTake", true)
        startActivityForResult(intent, cameraRequest)
    }

    @SuppressLint("Recycle")
    private fun queryImagesFrom(context: Context): List<String>? {
        // The placeholder is added first so the camera cell stays at position 0, even when the
        // query finds nothing.
        imageItems.clear()
        imageItems.add(ImageItem("", 4))

        val imageList = mutableListOf<String>()
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cr = context.contentResolver
        // Newest first, so a photo just taken lands right after the camera cell.
        val cursor = cr.query(imageUri, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val fullPath = cursor.getString(index)
                // For "/a/b.JPG", the part after the last dot is "JPG", which lowercases to "jpg"
                // and is accepted. A path with no dot yields the whole path, which is rejected.
                val image_type = fullPath.substring(fullPath.lastIndexOf(".") + 1)

                val result = when (image_type.lowercase(java.util.Locale.getDefault())) {
                    "jpg", "png", "jpeg", "bmp" -> true
                    else -> false
                }
                if (result) {
                    // Rows whose file is no longer on disk are skipped.
                    if (File(fullPath).exists()) {
                        imageList.add(fullPath)
                    }
                }
            }
            cursor.close()

            // distinct keeps each path's first occurrence, so newest-first order is preserved; the
            // returned imageList still holds any duplicates.
            val listNew = imageList.distinct()
            listNew.forEach {
                val imageItem = ImageItem(it, 1)
                imageItems.add(imageItem)
            }
            adapter?.notifyDataSetChanged()
            return imageList
        }

        // Reached when the cursor is null or empty; imageItems holds only the camera cell, and the
        // adapter is not notified on this path.
        cursor?.close()
        return null


    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermission() {
            // Uses request code 2; openCameraAction runs only through the granted callback.
            PermissionUtils.requestPermission(
                this,
                PermissionUtils.cameraPermissions(),
                2
            ) {
                this.openCameraAction()
            }

    }

    @SuppressLint("CheckResult")
    private fun requestStoragePermission() {
        // Uses request code 1; on grant, the image list is rebuilt.
        PermissionUtils.requestPermission(
            this,
            PermissionUtils.storagePermissions(),
            1
        ) {
            queryImagesFrom(this)
        }
    }

    override fun setListeners() {
        // The close button finishes without passing on any selection.
        iv_close.setOnClickListener { finish() }
        ViewClicks.bind(tv_sure, object : ViewClicks.ClickListener {
            override fun onClick() {
                // Nothing is routed until the agreement callback runs.
                PermissionUtils.requireAgreement(this@ImagePickerActivity) {
                    // Each branch sends only pickedPaths[0], the single picked path, and then
                    // finishes this screen.
                    if (pickedPaths.size > 0) {

                        when (type) {
                            11 -> {
                                val intent = Intent(this@ImagePickerActivity, CropActivity::class.java)
                                intent.putExtra("crop_type", 1)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                            }

                            12 -> {
                                val intent = Intent(this@ImagePickerActivity, CropActivity::class.java)
                                intent.putExtra("crop_type", 9)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                            }

                            13 -> {
                                val intent = Intent(this@ImagePickerActivity, ImageEditActivity::class.java)
                                intent.putExtra("edit_type", 1)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                            }

                            14 -> {
                                val intent = Intent(this@ImagePickerActivity, ImageEditActivity::class.java)
                                intent.putExtra("edit_type", 2)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                            }

                            15 -> {
                                val intent = Intent(this@ImagePickerActivity, ImageEditActivity::class.java)
                                intent.putExtra("edit_type", 3)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                            }

                            else -> {
                                val intent = Intent(this@ImagePickerActivity, ImageEffectActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("imageUri", pickedPaths[0])
                                startActivity(intent)
                                finish()
                                // Only this default branch posts the event, and it does so after
                                // calling finish.
                                if (isCameraToGallery) {
                                    EventBus.getDefault().post("111")
                                }
                            }
                        }

                    } else {
                        ToastUtil.show("未选择照片")
                    }
                }
            }

        })

    }
}
