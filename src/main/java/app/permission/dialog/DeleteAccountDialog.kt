/*
 * Shows a modal prompt for withdrawing consent to the privacy policy and user agreement, with no
 * show or dismiss animators and a 0.8 dim. initView lays out the frame, wires the confirm and
 * cancel buttons and builds the message text. A caller sets an ActionCallback, which runs only
 * when confirm is tapped, just before the dialog closes.
 */
package app.permission.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.text.span.LinkTextBuilder
import com.yx.camera.tiantian.R

import app.common.PermissionUtils as ViewUtils

class DeleteAccountDialog(context: Context) : BaseDialog(context) {

    /**
     * Read only when tv_sure is tapped, so it can be set any time before then; null makes confirm
     * just dismiss.
     */
    var listener: ActionCallback? = null

    fun setActionCallback(onClickListen: ActionCallback) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_account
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

        // hostContext must be an Activity, or this cast throws ClassCastException.
        val activity = hostContext as Activity


        val fyFrame = findViewById<FrameLayout>(R.id.fy_delete_user)

        ViewUtils.setupLayout(activity, fyFrame, 1)

        // The callback runs before dismiss(), so it still sees the dialog open.
        ViewUtils.bindClick(findViewById<TextView>(R.id.tv_sure)) {
            listener?.onClick()
            dismiss()
        }

        ViewUtils.bindClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }

        // The message is built from fixed pieces with app_name from resources put in three times;
        // build() is called only after every append.
        val builder: LinkTextBuilder = LinkTextBuilder.create(findViewById<TextView>(R.id.tv_content))
        builder.append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        builder.append(context.getString(R.string.app_name))
        builder.append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        builder.append(context.getString(R.string.app_name))
        builder.append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        builder.append(context.getString(R.string.app_name))
        builder.append("的服务。确定撤销?")
        builder.build()

    }

    interface ActionCallback {
        fun onClick()
    }
}
