/*
 * Defines a dialog that passes a frame from its layout to PermissionUtils.applyPermissionLayout.
 * Its confirm button finishes the activity given to the constructor and then dismisses the dialog.
 * It has no enter or exit animation and a 0.8 dim.
 */
package app.ui.dialog.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.PermissionUtils
import app.permission.dialog.BaseDialog
import com.yx.camera.tiantian.R

class SaveSuccessDialog(context: Activity) : BaseDialog(context) {

    var activity:Activity = context
    override fun getLayoutId(): Int {
        return R.layout.dialog_save_success
    }

    override fun initView() {
        val fy_save = findViewById<FrameLayout>(R.id.fy_save)
        // This line casts hostContext, not the activity field, so hostContext must also be an
        // Activity.
        PermissionUtils.applyPermissionLayout(hostContext as Activity,fy_save,1)

        val tv_successfully_saved_sure = findViewById<TextView>(R.id.tv_successfully_saved_sure)
        tv_successfully_saved_sure.setOnClickListener {
            activity.finish()
            dismiss()
        }
    }

    override fun getEnterAnim(): Nothing? {
        return null
    }

    override fun getExitAnim(): Nothing? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }
}
