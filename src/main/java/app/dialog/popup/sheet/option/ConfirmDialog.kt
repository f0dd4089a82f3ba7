/*
 * Shows a two-button confirmation dialog from the dialog_diary_confirm layout. The cancel button
 * only dismisses it, while the tv_out button first notifies the registered ActionCallback and then
 * dismisses.
 */
package app.dialog.popup.sheet.option

import android.app.Activity
import android.widget.TextView
import app.permission.dialog.BaseDialog
import com.yx.camera.tiantian.R

class ConfirmDialog(activity: Activity) : BaseDialog(activity) {

    @JvmField
    var actionCallback: ActionCallback? = null

    override fun initView() {

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // The callback runs before dismiss. With no callback set, this button only closes the
        // dialog.
        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            actionCallback?.onSelect()
            dismiss()
        }
    }

    fun setActionCallback(listener: ActionCallback) {
        this.actionCallback = listener
    }

    override fun getGravity(): Nothing? {
        return null
    }

    override fun getHeightRatio(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_diary_confirm;
    }

    interface ActionCallback {
        fun onSelect()
    }
}
