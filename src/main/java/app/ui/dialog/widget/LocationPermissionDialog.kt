/*
 * Defines a dialog that passes a frame from its own layout to
 * PermissionUtils.applyPermissionLayout and closes when the cancel button is tapped. It has no
 * enter or exit animation and dims the content behind it to 0.8.
 */
package app.ui.dialog.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.common.PermissionUtils
import app.permission.dialog.BaseDialog
import com.yx.camera.tiantian.R

class LocationPermissionDialog(context: Context) : BaseDialog(context) {

    var dialogContext: Context? = context
    override fun getLayoutId(): Int {
        return R.layout.dialog_location_permission
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val fy_location = findViewById<FrameLayout>(R.id.fy_location)
        // The context must be an Activity, or this cast throws.
        PermissionUtils.applyPermissionLayout(dialogContext as Activity, fy_location, 1)
        val bt_cancle = findViewById<TextView>(R.id.bt_cancle)
        bt_cancle.setOnClickListener {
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
