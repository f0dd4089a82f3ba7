/*
 * A confirmation dialog on top of BaseDialog. initView makes tv_sure call the optional
 * OnClickListen and then close, makes tv_cancel only close, and hands the fl_g_a frame to
 * PermissionUtils.loadAd.
 */
package app.cookbook.recipe

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.common.PermissionUtils
import app.permission.dialog.BaseDialog
import com.yx.camera.tiantian.R

class ConfirmDialog(val mContext: Context) : BaseDialog(mContext) {
    /**
     * Stays null until setOnClickListen is called; tv_sure then only dismisses.
     */
    private var onClickListen: OnClickListen? = null

    fun setOnClickListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    fun getOnClickListen(): OnClickListen? {
        return onClickListen
    }

    override fun initView() {
        PermissionUtils.setClick(findViewById<TextView>(R.id.tv_sure)) { _: TextView ->
            getOnClickListen()?.onSure()
            dismiss()
        }
        PermissionUtils.setClick(findViewById<TextView>(R.id.tv_cancel)) { _: TextView ->
            dismiss()
        }
        // The cast throws ClassCastException if the dialog was created with a context that is not
        // an Activity, such as an application context.
        PermissionUtils.loadAd(
            mContext as Activity, findViewById<FrameLayout>(R.id.fl_g_a), 1
        )
    }

    override fun getHideAnimator(): AnimatorSet? = null
    override fun getShowAnimator(): AnimatorSet? = null

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_cookbook_confirm
    }

    interface OnClickListen {
        fun onSure()
    }
}
