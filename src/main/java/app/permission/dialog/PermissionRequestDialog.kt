/*
 * Shows a dialog explaining why a permission is needed, and picks its message from type. initView
 * wires two buttons. One calls listener.cancel(), when a listener is set, and then dismisses the
 * dialog. The other only dismisses it. The listener can be assigned any time before the user taps.
 */
package app.permission.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.common.PermissionUtils
import com.yx.camera.tiantian.R

/**
 * 权限申请说明弹框，type：1、4 存储，2 相机，3 定位
 */
class PermissionRequestDialog(mContext: Context,var type: Int) : BaseDialog(mContext) {


    private val context: Context = mContext
    var listener: ActionCallback? = null


    override fun getLayoutId(): Int = R.layout.dialog_permission_request
    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getTitleView(): Nothing? {
        return null
    }
    override fun getBottomView(): Nothing? {
       return null
    }


    override fun initView() {
        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        var activity = context as Activity
        val layout: FrameLayout = findViewById(R.id.fy_perr)
        PermissionUtils.bindLayout(activity, layout, 1)
        findViewById<TextView>(R.id.bt_setting).setOnClickListener {
            listener?.cancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        // Types 1 and 4 get the same storage text. Any other value leaves the text view showing
        // whatever the layout defines.
        when(type){
            1->{
                findViewById<TextView>(R.id.tv_permission_content)?.setText("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限")
            }
            2->{
                findViewById<TextView>(R.id.tv_permission_content)?.setText("需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能")
            }
            3->{

                findViewById<TextView>(R.id.tv_permission_content)?.setText("需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限")
            }
            4->{
                findViewById<TextView>(R.id.tv_permission_content)?.setText("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限")
            }
        }


    }



    interface ActionCallback {

        fun cancel()
    }
}
