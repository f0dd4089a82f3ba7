/*
 * Shows a dialog with six fixed picture resources in a three-column vertical grid. Tapping a
 * picture reports it to the listener and closes the dialog. initView wires the close button, the
 * grid layout and the adapter. The adapter's click position indexes straight into the same images
 * list that was handed to setList.
 */
package app.dialog.popup.sheet.option

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.dialog.BaseDialog
import app.core.data.cache.model.AgreementDialog
import com.zalvanix.oueyeyxs.utywixax.adapter.IconAdapter
import com.yx.camera.tiantian.R

class ImagePickDialog(activity: Activity) : BaseDialog(activity) {

    // Selectable image resources
    private val images = arrayListOf(
        AgreementDialog(R.mipmap.diary_picture_1),
        AgreementDialog(R.mipmap.diary_picture_2),
        AgreementDialog(R.mipmap.diary_picture_3),
        AgreementDialog(R.mipmap.diary_picture_4),
        AgreementDialog(R.mipmap.diary_picture_5),
        AgreementDialog(R.mipmap.diary_picture_6)
    )
    /**
     * Null until initView creates it and attaches it to the grid.
     */
    private var adapter: IconAdapter? = null
    interface ActionCallback {
        fun onSelect(icon: AgreementDialog)
    }

    /**
     * Optional; when it is null, a tap on a picture only dismisses the dialog.
     */
    var listener: ActionCallback? = null

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.rcv_image).layoutManager =
            GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)

        adapter = IconAdapter()
        findViewById<RecyclerView>(R.id.rcv_image).adapter = adapter
        adapter?.setList(images)

        // Position is a valid index into images because the adapter holds exactly this list; the
        // callback runs before the dialog closes.
        adapter?.setOnItemClickListener { _, _, position ->
            listener?.onSelect(images[position])
            dismiss()
        }
    }

    // layout resource
    override fun getLayoutId(): Int = R.layout.dialog_image_pick

    override fun getHeaderView(): Nothing? = null

    override fun getFooterView(): Nothing? = null

    override fun getDimAmount(): Float = 0.8f


}
