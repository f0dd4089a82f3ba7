/*
 * Lets the user pick pictures from the device's MediaStore images, shown in a four-column
 * checkable grid, and sends the chosen file paths to PuzzleSaveActivity. loadPictures asks for
 * storage permissions, then queryPictures rebuilds imageList and the grid adapter is given that
 * list. Tapping a cell's check view toggles the item and adds or removes its path in
 * selectedPaths, which also feeds the horizontal preview strip and the count label. Deleting from
 * the preview unchecks the grid item. The start button passes between two and six paths on, and a
 * RESULT_OK reply closes this screen.
 */
package com.zalvanix.oueyeyxs.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvanix.oueyeyxs.adapter.CheckableImageAdapter
import com.zalvanix.oueyeyxs.adapter.ImagePreviewAdapter
import com.main.ui.base.BaseDialogActivity
import com.garvanix.iuyeeyxs.ImageItem
import com.yx.camera.tiantian.R
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import app.location.tracking.toast
import app.common.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.Locale

class PicturePickerActivity : BaseDialogActivity() {
   /**
    * Created in initAdapter and null until then; later handlers dereference it with !!.
    */
   var pictureAdapter: CheckableImageAdapter? = null
        private set
    val previewAdapter = ImagePreviewAdapter()
    /**
     * Request code for PuzzleSaveActivity, matched in onActivityResult.
     */
    val pickRequestCode = 2
    /**
     * Read from the "type" intent extra (default 1) and handed to CheckableImageAdapter.
     */
    private var type: Int = 1


    /**
     * Grid rows, cleared and refilled on every query.
     */
    private val imageList = mutableListOf<ImageItem>()

    /**
     * Chosen file paths in the order they were picked; preview positions index into this list.
     */
    val selectedPaths = ArrayList<String>()
    override fun getLayoutId() = R.layout.activity_choose_picture

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed puzzle screen leaves the picker open with its selection intact.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Requery so files added or deleted while another screen was in front are reflected.
        loadPictures()
    }

    @SuppressLint("Recycle")
    fun queryPictures(context: Context): List<String>? {
        imageList.clear()
        val result = ArrayList<String>()
        val imgUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        // Null projection and selection return every column of every image row; only "_data" is
        // read.
        val cursor = resolver.query(
            imgUri,
            null,
            null,
            null,
            null
        )
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    // Throws IllegalArgumentException if the provider has no "_data" column.
                    val imgPath: String = cursor.getString(cursor.getColumnIndexOrThrow("_data"))

                    // The text after the last dot, e.g. "/dcim/a.JPG" gives "JPG"; with no dot,
                    // lastIndexOf is -1 and the whole path is kept, which matches no listed type.
                    val imgName: String = imgPath.substring(imgPath.lastIndexOf(".") + 1, imgPath.length)

                    val imgType: String = imgName.lowercase(Locale.getDefault())
                    when (imgType){
                        "jpg","png","jpeg","bmp" -> {
                            // Rows whose file is gone from disk are skipped.
                            if (File(imgPath).exists()) {
                                result.add(imgPath)
                            }
                        }

                    }
                }
                cursor.close()
                // imageList gets the cursor order reversed, while the returned list keeps the
                // cursor order. Pictures still chosen stay checked after a reload.
                result.reversed().forEach { url ->
                    val item = ImageItem(url, 1)
                    item.isChecked = selectedPaths.contains(url)
                    imageList.add(item)
                }
                return result
            }
        }
        // Reached only for a null or empty cursor.
        cursor?.close()
        return null
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        Prefs.put("isedit", true)
        Prefs.put("isFirst", true)
        val mRelativeLayout = findViewById<RelativeLayout>(R.id.choose_picture_rl)
        StatusBarHelper.setupLayout(this, mRelativeLayout)
        StatusBarHelper.attach(this)
        type = intent.getIntExtra("type", 1)
        intent.getStringExtra("again")
        // Its body is empty, so this call changes nothing.
        setCameraToGallery(intent.getBooleanExtra("isCameraToGallery", false))

        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).apply {
            // Four spans per row; the span lookup in initAdapter can widen some cells.
            layoutManager = GridLayoutManager(this@PicturePickerActivity, 4).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // With no animator, notifyItemChanged on a check toggle redraws the cell in place.
            itemAnimator = null
        }
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).apply {
            layoutManager = LinearLayoutManager(this@PicturePickerActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            itemAnimator = null
            adapter = previewAdapter
        }
        loadPictures()
        ViewClicks.bindClick(findViewById<ImageView>(R.id.choose_picture_close), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                finish()
            }
        })
        ViewClicks.bindClick(findViewById<TextView>(R.id.choose_picture_start_puzzle), object : ViewClicks.OnEventClickListener {
            override fun onEventClick() {
                PermissionUtils.runChecked(this@PicturePickerActivity) {
                    // Accepted counts are 2 to 6 inclusive; anything else only shows a toast.
                    if (selectedPaths.size < 2) {
                        "请选择至少2张图片".toast()
                    } else {
                        if (selectedPaths.size > 6) {
                            "图片不能超过6张".toast()
                        } else {
                            this@PicturePickerActivity.showLoading(R.string.detecting)
                            // The loading dialog stays up for 1200 ms before the next screen is
                            // started.
                            GlobalScope.launch {
                                delay(1200)
                                hideLoading()
                                val intent =
                                    Intent(this@PicturePickerActivity, PuzzleSaveActivity::class.java)
                                // Plain file paths from "_data" are sent under this key, in
                                // selection order.
                                intent.putStringArrayListExtra("imageUriList", selectedPaths)
                                startActivityForResult(intent, pickRequestCode)
                            }
                        }

                    }
                }
            }
        })
        previewAdapter.deleteListener = object : ImagePreviewAdapter.DeleteListener {
            override fun delete(position: Int) {
                // The lookup must come before removeAt, since position indexes selectedPaths;
                // removing first would clear the wrong item's check.
                // A chosen picture deleted while away is no longer listed.
                val item = imageList.find { it.url == selectedPaths[position] }
                item?.isChecked = false
                // The whole grid is refreshed because only the item, not its grid index, is known
                // here.
                pictureAdapter!!.notifyDataSetChanged()
                selectedPaths.removeAt(position)
                // Later preview entries move down one position, matching the shifted
                // selectedPaths.
                previewAdapter.setList(selectedPaths)
                findViewById<TextView>(R.id.choose_picture_selected_quantity).text =
                    "${selectedPaths.size}"
            }

        }
    }

    override fun initAdapter() {
        pictureAdapter =
            CheckableImageAdapter(imageList, type).apply {
                // A viewType of 2 takes three of the four spans; every other viewType takes one.
                setGridSpanSizeLookup { _, viewType, _ ->
                    when (viewType) {
                        1 -> 1
                        2 -> 3
                        else -> 1
                    }
                }
            }.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    val item = adapter.data[position] as ImageItem
                    // The file is fully decoded on each tap, and a null bitmap blocks both
                    // checking and unchecking.
                    when (val bitMap = BitmapFactory.decodeFile(item.url)) {
                        null -> {
                            "该图片显示错误，请选择其他图片".toast()
                        }
                        else -> {
                            // Only height is limited: a 4000x3000 picture passes, but the same
                            // picture at 3000x4000 is rejected.
                            if (bitMap.height > 3000) {
                                "该图片过大，请选择其他图片".toast()
                            } else when (view.id) {
                                // Taps on other child views of the cell do nothing.
                                R.id.checked -> {
                                    item.isChecked = !item.isChecked
                                    if (item.isChecked) {
                                        // Appending keeps the preview in pick order; remove drops
                                        // the first equal path.
                                        selectedPaths?.add(item.url)
                                    } else {
                                        selectedPaths?.remove(item.url)
                                    }
                                    pictureAdapter!!.notifyItemChanged(position)
                                    previewAdapter.setList(selectedPaths)
                                    // Scrolls the preview to the newest pick at its end.
                                    if (selectedPaths != null && selectedPaths.size > 0) {
                                        val size =
                                            findViewById<RecyclerView>(R.id.choose_picture_recycler_checked)
                                        size.smoothScrollToPosition(selectedPaths.size - 1)
                                    }
                                    findViewById<TextView>(R.id.choose_picture_selected_quantity).text =
                                        "${selectedPaths.size}"
                                }
                                else -> {
                                }
                            }

                        }
                    }
                }
            }
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).adapter = pictureAdapter
    }

    @SuppressLint("CheckResult")
    fun loadPictures() {
        // Request code 1; the block requeries and then pushes imageList to the grid.
        PermissionUtils.requestPermissions(this, PermissionUtils.storagePermissions(), 1) {
            queryPictures(this)
            // The safe call skips the refresh if the adapter has not been built yet.
            pictureAdapter?.setList(imageList)
        }
    }

    fun setCameraToGallery(isCameraToGallery: Boolean) {
    }


}
