/*
 * A confirmation dialog with a confirm button and a cancel button. Confirm notifies the optional
 * callback and then closes the dialog, while cancel only closes it.
 */
package app.ui.dialog.widget.popup

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.yx.camera.tiantian.R

import app.common.PermissionUtils
import app.permission.dialog.BaseDialog

class QuitDialog(context: Context) : BaseDialog(context) {

    private val contentLayoutId = R.layout.dialog_quit

    /**
     * Stays null until setCallBack is called, and passing null clears it again.
     */
    private var callBack: ActionCallback? = null

    fun interface ActionCallback {
        fun onConfirm()
    }

    fun setCallBack(callBack: ActionCallback?) {
        this.callBack = callBack
    }

    override fun getLayoutId(): Int = contentLayoutId

    override fun initView() {
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        val activity = hostContext as Activity
        val root: FrameLayout = findViewById(R.id.fy_quit)
        PermissionUtils.setupLayout(
            activity,
            root,
            1
        )
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The callback runs before dismiss, so it fires while the dialog is still showing;
            // with no callback set, the button only closes the dialog.
            callBack?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }

    }


    override fun getHeaderView(): Nothing? {
        return null
    }

    override fun getCancelView(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float = 0.8f
}
