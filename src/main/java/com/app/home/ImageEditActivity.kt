/*
 * Hosts one of three image editors, chosen by the "edit_type" intent extra: 1 shows CropView with
 * a text input and a color row, 2 shows StickerView with a sticker strip, and 3 shows
 * CropImageView with a stroke slider, an eraser toggle and a color grid. initView reads the
 * extras, shows the chosen editor and its bottom bar, and binds that editor's list. It posts the
 * editor setup so the view receives imageUri after layout. The colors and stickerIds lists are
 * filled in init and feed the adapters, and color selection is held in the shared ColorItem
 * objects. save asks the active editor for a bitmap, writes it through saveBitmap, releases the
 * editor's bitmaps and then shows the dialog.
 */
package com.app.home

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import app.ui.editor.model.SelectState as ColorItem
import app.ui.dialog.widget.SaveSuccessDialog
import app.location.tracking.ClickBinder
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ToastUtil
import app.location.tracking.saveToFile
import app.common.PermissionUtils
import org.jetbrains.anko.sdk27.coroutines.onSeekBarChangeListener

class ImageEditActivity : BaseDialogActivity() {
    /**
     * Created lazily by showLoadingDialog and then reused, so repeated saves show the same dialog
     * instance.
     */
    var saveSuccessDialog: SaveSuccessDialog? = null
    /**
     * Selects the editor: 1 is text, 2 is stickers, 3 is brush. A value outside 1..3 matches no
     * branch in initView or save, so no editor is configured and save does nothing.
     */
    private var editType = 1
    /**
     * Empty until initView copies it from the intent; the setup methods pass it to whichever
     * editor is active.
     */
    var imageUri = ""

    /**
     * Shared by the text color row (type 1) and the brush color grid (type 3). Only one of them is
     * bound per launch, so selection flags set by one click handler never reach the other list.
     */
    private val colors = mutableListOf<ColorItem>()

    /**
     * Drawable resource ids shown by the sticker strip; onStickerClick reads the id back from the
     * adapter data by position.
     */
    private val stickerIds = mutableListOf<Int>()

    /**
     * Holds 18 colors with only the first one preselected, and the click handlers keep exactly one
     * selected. Stickers 1 through 30 are added in order, so position n holds sticker_(n+1).
     */
    init {
        colors.add(ColorItem(true, "#ffffff"))
        colors.add(ColorItem(false, "#FF9C8D"))
        colors.add(ColorItem(false, "#FF7C4A"))
        colors.add(ColorItem(false, "#71C297"))
        colors.add(ColorItem(false, "#5FCAF9"))
        colors.add(ColorItem(false, "#BF87A7"))
        colors.add(ColorItem(false, "#C3528C"))
        colors.add(ColorItem(false, "#008EC7"))
        colors.add(ColorItem(false, "#7BB7D2"))
        colors.add(ColorItem(false, "#FF9E6B"))
        colors.add(ColorItem(false, "#6CC5BD"))
        colors.add(ColorItem(false, "#DFB9CB"))
        colors.add(ColorItem(false, "#FFC7A6"))
        colors.add(ColorItem(false, "#D2A351"))
        colors.add(ColorItem(false, "#ABE5E5"))
        colors.add(ColorItem(false, "#F0E8D6"))
        colors.add(ColorItem(false, "#007E81"))
        colors.add(ColorItem(false, "#7B83D2"))

        stickerIds.add(R.mipmap.sticker_1)
        stickerIds.add(R.mipmap.sticker_2)
        stickerIds.add(R.mipmap.sticker_3)
        stickerIds.add(R.mipmap.sticker_4)
        stickerIds.add(R.mipmap.sticker_5)
        stickerIds.add(R.mipmap.sticker_6)
        stickerIds.add(R.mipmap.sticker_7)
        stickerIds.add(R.mipmap.sticker_8)
        stickerIds.add(R.mipmap.sticker_9)
        stickerIds.add(R.mipmap.sticker_10)
        stickerIds.add(R.mipmap.sticker_11)
        stickerIds.add(R.mipmap.sticker_12)
        stickerIds.add(R.mipmap.sticker_13)
        stickerIds.add(R.mipmap.sticker_14)
        stickerIds.add(R.mipmap.sticker_15)
        stickerIds.add(R.mipmap.sticker_16)
        stickerIds.add(R.mipmap.sticker_17)
        stickerIds.add(R.mipmap.sticker_18)
        stickerIds.add(R.mipmap.sticker_19)
        stickerIds.add(R.mipmap.sticker_20)
        stickerIds.add(R.mipmap.sticker_21)
        stickerIds.add(R.mipmap.sticker_22)
        stickerIds.add(R.mipmap.sticker_23)
        stickerIds.add(R.mipmap.sticker_24)
        stickerIds.add(R.mipmap.sticker_25)
        stickerIds.add(R.mipmap.sticker_26)
        stickerIds.add(R.mipmap.sticker_27)
        stickerIds.add(R.mipmap.sticker_28)
        stickerIds.add(R.mipmap.sticker_29)
        stickerIds.add(R.mipmap.sticker_30)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_edit
    }

    override fun initView(savedInstanceState: Bundle?) {

        val rlTop: RelativeLayout = findViewById(R.id.rl_top)

        StatusBarHelper.setupTopBar(this, rlTop)
        StatusBarHelper.applyStatusBar(this)

        // Defaults to 1, the text editor, when the extra is absent.
        editType = intent.getIntExtra("edit_type", 1)
        // The caller must supply "imageUri"; without it the !! throws and initView fails.
        imageUri = intent.getStringExtra("imageUri")!!

        val tvSave: TextView = findViewById(R.id.tv_save)
        // The save button goes through PermissionUtils.runIfNotNull with this activity, and save
        // itself dispatches on editType.
        ClickBinder.bind(tvSave, object : ClickBinder.ClickListener {
            override fun onClick() {
                PermissionUtils.runIfNotNull(
                    this@ImageEditActivity
                ) {
                    save()
                }
            }
        })

        val ivSure: ImageView = findViewById(R.id.iv_sure)
        ClickBinder.bind(ivSure, object : ClickBinder.ClickListener {
            override fun onClick() {
                // Applies the typed text to the crop view. Only type 1 has a branch, so in other
                // modes this button does nothing, and empty input is ignored rather than set as
                // blank text.
                PermissionUtils.runGuarded(
                    this@ImageEditActivity,
                    block = {
                        when (editType) {
                            1 -> {
                                val editText:EditText= findViewById(R.id.et_text_content)
                                val content = editText.text.toString()
                                if (content.isNotEmpty()) {
                                    val cropView:CropView=findViewById(R.id.crop_view)
                                    cropView.setText(content)
                                }
                            }
                        }
                    }
                )
            }
        })
        val ivClear: ImageView = findViewById(R.id.iv_clear)
        ClickBinder.bind(ivClear, object : ClickBinder.ClickListener {
            override fun onClick() {
                // Clears the crop view's text only when the input field is non-empty. With an
                // empty field the tap has no effect, even if text is already on the image.
                PermissionUtils.runGuarded(
                    this@ImageEditActivity,
                    block = {
                        when (editType) {
                            1 -> {
                                val editText:EditText= findViewById(R.id.et_text_content)
                                val content = editText.text.toString()
                                if (content.isNotEmpty()) {
                                    val cropView:CropView=findViewById(R.id.crop_view)
                                    cropView.clearText()
                                }
                            }
                        }
                    }
                )
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Each branch shows its editor and bottom bar, hides the other two pairs, sets the title
        // and binds the matching list.
        when (editType) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom_1).visibility = android.view.View.VISIBLE
                findViewById<CropView>(R.id.crop_view).visibility = android.view.View.VISIBLE
                findViewById<StickerView>(R.id.sticker_view).visibility = android.view.View.GONE
                findViewById<RelativeLayout>(R.id.rl_bottom_2).visibility = android.view.View.GONE
                findViewById<CropImageView>(R.id.draw_paint_view).visibility = android.view.View.GONE
                findViewById<RelativeLayout>(R.id.rl_bottom_3).visibility = android.view.View.GONE

                findViewById<TextView>(R.id.tv_title).text = "文字"

                // Setup is queued with post so it runs on the main thread after the current layout
                // pass, once the view has been measured.
                findViewById<CropView>(R.id.crop_view)!!.post {
                    setupCropView()
                }

                // Type 1 uses a single horizontal row of color swatches.
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
                val adapter_d = StickerBadgeAdapter()
                findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter_d
                adapter_d.setOnItemClickListener { adapter, view, position ->
                    onCropColorItemClick(
                        adapter,
                        view,
                        position
                    )
                }
                // The click listener is attached before setList, and onCropColorItemClick relies
                // on every entry being a ColorItem.
                adapter_d.setList(colors)

            }

            2 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom_1).visibility = android.view.View.GONE
                findViewById<CropView>(R.id.crop_view).visibility = android.view.View.GONE
                findViewById<StickerView>(R.id.sticker_view).visibility = android.view.View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_bottom_2).visibility = android.view.View.VISIBLE
                findViewById<CropImageView>(R.id.draw_paint_view).visibility = android.view.View.GONE
                findViewById<RelativeLayout>(R.id.rl_bottom_3).visibility = android.view.View.GONE

                findViewById<TextView>(R.id.tv_title).text = "贴纸"

                // Same deferred setup as the text editor, but only the image is passed;
                // StickerView is given no edit type.
                findViewById<StickerView>(R.id.sticker_view)!!.post {
                    setupStickerView()
                }

                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = layoutManager
                val adapter_d = StickerImageAdapter()
                findViewById<RecyclerView>(R.id.recycler_view2).adapter = adapter_d
                adapter_d.setOnItemClickListener { adapter, view, position ->
                    onStickerClick(
                        adapter,
                        view,
                        position
                    )
                }
                // The adapter data holds plain Int resource ids, which onStickerClick casts back
                // by position.
                adapter_d.setList(stickerIds)

            }

            3 -> {
                findViewById<RelativeLayout>(R.id.rl_bottom_1).visibility = android.view.View.GONE
                findViewById<CropView>(R.id.crop_view).visibility = android.view.View.GONE
                findViewById<StickerView>(R.id.sticker_view).visibility = android.view.View.GONE
                findViewById<RelativeLayout>(R.id.rl_bottom_2).visibility = android.view.View.GONE
                findViewById<CropImageView>(R.id.draw_paint_view).visibility = android.view.View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_bottom_3).visibility = android.view.View.VISIBLE

                findViewById<TextView>(R.id.tv_title).text = "画笔"

                findViewById<CropImageView>(R.id.draw_paint_view)!!.post {
                    setupPaintView()
                }

                val seekBar: SeekBar = findViewById(R.id.seekbar)
                // Progress is passed straight through as the stroke width. The fromUser flag is
                // ignored, so any progress change, whether from the user or from code, applies.
                seekBar.onSeekBarChangeListener {
                    onProgressChanged { _, p, _ ->
                        findViewById<CropImageView>(R.id.draw_paint_view)!!.setStrokeWidth(p)
                    }
                }
                // The eraser label is read and swapped in onEraserClick, so its text is the only
                // record of the current mode.
                findViewById<TextView>(R.id.tv_eraser).setOnClickListener {
                    onEraserClick(it)
                }

                // Two rows that scroll sideways, so the 18 colors fill nine columns.
                val layoutManager = GridLayoutManager(this, 2)
                layoutManager.orientation = GridLayoutManager.HORIZONTAL
                findViewById<RecyclerView>(R.id.recycler_view3).layoutManager = layoutManager
                val adapter_d = StickerCardAdapter()
                findViewById<RecyclerView>(R.id.recycler_view3).adapter = adapter_d
                adapter_d.setOnItemClickListener { adapter, view, position ->
                    onPaintColorClick(
                        adapter,
                        view,
                        position
                    )
                }
                adapter_d.setList(colors)

            }
        }

    }

    override fun initData() {

    }

    private fun setupCropView() {
        // The edit type is set before the image; both calls go to the same CropView.
        findViewById<CropView>(R.id.crop_view).setEditType(editType)
        findViewById<CropView>(R.id.crop_view).setImgUris(imageUri)
    }

    /**
     * Called from the post queued in initView, so it runs only for type 2.
     */
    private fun setupStickerView() {
        findViewById<StickerView>(R.id.sticker_view).setImgUris(imageUri)
    }

    /**
     * Called from the post queued in initView, so it runs only for type 3.
     */
    private fun setupPaintView() {
        findViewById<CropImageView>(R.id.draw_paint_view).setImgUris(imageUri)
    }

    /**
     * Shows the SaveSuccessDialog, creating it on first use.
     */
    fun showLoadingDialog() {
        if (saveSuccessDialog == null) {
            saveSuccessDialog = SaveSuccessDialog(this)
        }
        saveSuccessDialog!!.show()
    }

    /**
     * Each branch gets the composed bitmap from its editor, and a null result only shows a failure
     * toast, leaving the editor untouched. The bitmap is written before recycle because a recycled
     * Bitmap can no longer be read, and the dialog appears after the editor's own bitmaps are
     * released.
     */
    fun save() {
        when (editType) {
            1 -> {
                val bitmap = findViewById<CropView>(R.id.crop_view).getCropBitmap()
                if (bitmap != null) {
                    saveBitmap(bitmap)
                    bitmap.recycle()
                    findViewById<CropView>(R.id.crop_view).recycleBitmaps()
                    showLoadingDialog()
                } else {
                    ToastUtil.show("保存失败了")
                }
            }

            2 -> {
                // StickerView is freed with release rather than recycleBitmaps, after the composed
                // bitmap has been saved.
                val bitmap = findViewById<StickerView>(R.id.sticker_view).getCropBitmap()
                if (bitmap != null) {
                    saveBitmap(bitmap)
                    bitmap.recycle()
                    findViewById<StickerView>(R.id.sticker_view).release()
                    showLoadingDialog()
                } else {
                    ToastUtil.show("保存失败了")
                }
            }

            3 -> {
                // Same order as the other branches: save, recycle the result, free the view's
                // bitmaps, then show the dialog.
                val bitmap = findViewById<CropImageView>(R.id.draw_paint_view).getCropBitmap()
                if (bitmap != null) {
                    saveBitmap(bitmap)
                    bitmap.recycle()
                    findViewById<CropImageView>(R.id.draw_paint_view).recycleBitmaps()
                    showLoadingDialog()
                } else {
                    ToastUtil.show("保存失败了")
                }
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        val savePath =saveToFile(bitmap, this)
        try {
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://$savePath")
                )
            )
        } catch (e: Exception) {
            // A failed broadcast is only logged, so save still continues to recycle and show the
            // dialog.
            e.printStackTrace()
        }
    }


    private fun onStickerSelected(stickerId: Int) {
        // A false result from addSticker is reported with a toast; the view alone decides when a
        // sticker cannot be added.
        PermissionUtils.runIfNotNull(
            this
        ) {
            val result = findViewById<StickerView>(R.id.sticker_view).addSticker(stickerId)
            if (!result) {
                ToastUtil.show("最多添加10张贴图")
            }
        }
    }

    private fun onEraserClick(view: android.view.View) {
        // The label text doubles as the mode flag: "擦除" switches the view to erase mode and "退出擦除"
        // restores draw mode. Each branch swaps the label so the next click goes the other way,
        // and a label that matches neither string makes the click do nothing.
        PermissionUtils.runGuarded(
            this,
            block = {
                if (findViewById<TextView>(R.id.tv_eraser).text == "擦除") {
                    findViewById<CropImageView>(R.id.draw_paint_view).setEraseMode()
                    findViewById<TextView>(R.id.tv_eraser).text = "退出擦除"
                } else if (findViewById<TextView>(R.id.tv_eraser).text == "退出擦除") {
                    findViewById<CropImageView>(R.id.draw_paint_view).restoreDrawMode()
                    findViewById<TextView>(R.id.tv_eraser).text = "擦除"
                }
            }
        )
    }

    /**
     * Keeps exactly one ColorItem selected. For example, with the first color selected, tapping
     * position 3 clears every flag, marks "#71C297", sends it to setTextColor and rebinds all
     * rows. Tapping the current selection returns early with no redraw, and a null isSelected
     * makes the !! throw.
     */
    private fun onPaintColorClick(
        adapter: BaseQuickAdapter<*, *>,
        view: android.view.View,
        position: Int
    ) {
        val item = adapter.data[position] as ColorItem

        // 已选中的颜色不再处理
        if (item.isSelected!!) return

        // 批量更新选中状态
        adapter.data.forEach {
            (it as ColorItem).isSelected = false
        }
        item.isSelected = true

        // 更新文字颜色
        findViewById<CropImageView>(R.id.draw_paint_view).setTextColor(item.color)

        // 通知适配器更新
        adapter.notifyDataSetChanged()
    }

    /**
     * Same selection logic as onPaintColorClick, but the chosen color goes to the crop view's text
     * instead of the brush.
     */
    private fun onCropColorItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: android.view.View,
        position: Int
    ) {
        val item = adapter.data[position] as ColorItem

        // 已选中的颜色不再处理
        if (item.isSelected!!) return

        // 批量更新选中状态
        adapter.data.forEach {
            (it as ColorItem).isSelected = false
        }
        item.isSelected = true

        // 更新文字颜色
        findViewById<CropView>(R.id.crop_view).setTextColor(item.color)

        // 通知适配器更新
        adapter.notifyDataSetChanged()
    }


    /**
     * Positions map to resource ids from stickerIds, so the when below compares against R.mipmap
     * ids directly.
     */
    private fun onStickerClick(adapter: BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
        val stickerId = adapter.data[position] as Int

        // 部分贴图首次点击时记录标记
        val needCoins = when (stickerId) {
            // For stickers 7 to 12, need is read before the put, so it reflects only whether the
            // key was present before this click; the put then runs on every click. All other
            // stickers give false.
            R.mipmap.sticker_7 -> {
                val need = !Prefs.contains("sticker_7")
                Prefs.put("sticker_7",true)
                need
            }
            R.mipmap.sticker_8 -> {
                val need = !Prefs.contains("sticker_8")
                Prefs.put("sticker_8",true)
                need
            }
            R.mipmap.sticker_9 -> {
                val need = !Prefs.contains("sticker_9")
                Prefs.put("sticker_9",true)
                need
            }
            R.mipmap.sticker_10 -> {
                val need = !Prefs.contains("sticker_10")
                Prefs.put("sticker_10",true)
                need
            }
            R.mipmap.sticker_11 -> {
                val need = !Prefs.contains("sticker_11")
                Prefs.put("sticker_11",true)
                need
            }
            R.mipmap.sticker_12 -> {
                val need = !Prefs.contains("sticker_12")
                Prefs.put("sticker_12",true)
                need
            }
            else -> {
                false
            }
        }

        // Both outcomes call onStickerSelected with the same id, so needCoins does not change
        // which sticker is added.
        if (needCoins) {
            onStickerSelected(stickerId)
        } else {
            onStickerSelected(stickerId)
        }
    }
}
