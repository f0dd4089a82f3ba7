/*
 * Shows a dialog telling the user a permission can't be used, with the settings path to enable it.
 * The title and text are picked by type. One button opens this app's details page in system
 * settings and dismisses the dialog. The other calls listener.cancel(), if a listener is set, and
 * dismisses. initView relies on the stored context being the Activity given at construction.
 */
package app.permission.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.TextView
import app.common.PermissionUtils
import com.yx.camera.tiantian.R

/***
 *
 * 无法使用权限提示弹框
 *
 */
class PermissionTipDialog(context: Context,var type:Int) : BaseDialog(context) {

    private var context: Context?
    var listener: ActionCallback? = null

    init {
        this.context = context
    }

    override fun getBottomView(): Nothing? {
        return null
    }

    override fun getTitleView(): Nothing? {
        return null
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission_tip
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The cast requires the constructor's context to be an Activity, and the settings click
        // handler below casts it again.
        var activity = context as Activity
        val layout: FrameLayout = findViewById(R.id.fl_container)
        PermissionUtils.bindLayout(activity, layout, 1)
        // Types 1 and 4 produce identical storage text. Any other type leaves both text views as
        // the layout defines them. The app name inside each settings path is read from string
        // resources when the view is built.
        if (type == 1){
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
        }else if (type == 2){
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用相机"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【相机】中启用照相机"
        }else if (type == 3){
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用定位权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【定位】中启用定位权限"
        }else if (type == 4){
            findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
            findViewById<TextView>(R.id.permission_tip_wm_content).text = "在【设置】>【应用程序】>【${context?.resources?.getString(R.string.app_name)}】>【权限】>【存储】中启用照片存储权限"
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {

            // The package-scheme URI built from this Activity's package name makes the settings
            // screen open on this app's own details page rather than a general list.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", (context as Activity).packageName, null)
            (context as Activity).startActivity(intent)
            dismiss()
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.cancel()
            dismiss()
        }


    }

    interface ActionCallback {

        fun cancel()
    }
}
