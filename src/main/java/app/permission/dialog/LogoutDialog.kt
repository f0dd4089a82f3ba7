/*
 * Shows an account cancellation prompt whose title, button label and red-highlighted message
 * depend on type. A type of 1 asks to confirm deletion of the user's data, and any other value
 * warns that the operation cannot be undone. It has no animators and a 0.8 dim. initView fills in
 * the texts, then binds the buttons. The caller's ActionCallback fires only from the confirm
 * button.
 */
package app.permission.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView

import com.yx.camera.tiantian.R

import app.common.PermissionUtils as ViewUtils

/**
 * type is read only inside initView when the texts are chosen.
 */
class LogoutDialog(context: Context,var type:Int) : BaseDialog(context) {

    var listener: ActionCallback? = null

    fun setActionCallback(onClickListen: ActionCallback) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getDismissAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }


    override fun initView() {

        // The dialog must be built on an Activity context, or this cast throws ClassCastException.
        val activity = hostContext as Activity


        val fyFrame = findViewById<FrameLayout>(R.id.fy_delete)

        ViewUtils.setupLayout(activity, fyFrame, 1)

        // Only 1 has its own branch; 0, 2 or any other value takes the else branch. Html.fromHtml
        // turns the font tag into a red span on the key phrase.
        if(type ==1){
            findViewById<TextView>(R.id.tv_sure).setText("确定")
            findViewById<TextView>(R.id.tv_title).setText("确认注销")
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销"))
        }else{
            findViewById<TextView>(R.id.tv_sure).setText("注销")
            findViewById<TextView>(R.id.tv_title).setText("注销提示")
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理"))
        }
        // The listener runs before dismiss(); with no listener set, confirm closes the dialog just
        // as cancel does.
        ViewUtils.bindClick(findViewById<TextView>(R.id.tv_sure)) {
            listener?.onClick()
            dismiss()
        }

        ViewUtils.bindClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }

    }

    interface ActionCallback {
        fun onClick()
    }
}
