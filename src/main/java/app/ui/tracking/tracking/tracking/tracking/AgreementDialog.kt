/*
 * Shows a consent dialog with a welcome title, a notice text holding two tappable links, a cancel
 * text and an agree image. The companion show() builds the dialog, stores the callback and owner
 * activity, then shows it; onCreate sets up the window and initViews wires every view. Tapping a
 * link logs an analytics event and goes through AgreementOpener, which sets a preference flag
 * before opening AgreementActivity. Cancel reports onDisagree, while agree reports onAgree and
 * then dismisses the dialog.
 */
package app.ui.tracking.tracking.tracking.tracking

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.text.span.LinkTextBuilder
import com.umeng.analytics.MobclickAgent
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.R.id

import app.location.tracking.Prefs
import com.zalvanix.oueyeyxs.agreement.AgreementActivity

class AgreementDialog(context: Context) : Dialog(context) {


    interface ActionCallback {
        fun onDisagree()
        fun onAgree()
    }


    /**
     * Set by show(); both button listeners dereference it with !!, so it must be non-null before
     * the user taps cancel or agree.
     */
    var callback: ActionCallback? = null

    companion object {
        /**
         * 同意弹框
         */
        fun show(activity: Activity?, listener: ActionCallback?) {
            // A null activity returns early with no dialog built; ownerActivity is stored so the
            // back key can finish that activity.
            AgreementDialog(activity ?: return).run {
                callback = listener
                ownerActivity = activity
                show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        // Outside taps never close the dialog, and cancel only calls onDisagree without
        // dismissing, so the agree image is the only view here that dismisses it.
        setCanceledOnTouchOutside(false)
        // The window background is transparent, and the content spans the full width while its
        // height wraps the layout.
        window!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initViews()
    }

    /**
     * Returning true consumes every key, not just back, so the dialog never closes itself from the
     * keyboard. Back finishes the owner activity instead and closes the dialog with it, so the
     * user cannot get past this dialog without choosing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            dismiss()
        }
        return true
    }

    private fun initViews() {
        Glide.with(context).load(R.drawable.agree).into(findViewById<ImageView>(id.iv_agree)!!)

        findViewById<TextView>(id.tv_agreement)!!.run {
            highlightColor = Color.TRANSPARENT // 点击时不显示高亮背景
        }

        findViewById<TextView>(id.tv_agreement_title)!!.text = "欢迎使用${context.getString(R.string.app_name)}"

        // The text is appended in reading order; each link segment is appended, then given its
        // color and click span, and build() runs last on tv_agreement.
        LinkTextBuilder.from(findViewById(id.tv_agreement)).run {
            append("根据《常见类型移动互联网应用程序必要个人信息范围规定》，${context.getString(R.string.app_name)}为拍摄美化类APP，基本功能服务为“拍摄、美颜、滤镜”。")

            append("\n\n在您使用我们产品前，请仔细阅读")
            append("《隐私政策》")
            setColor(Color.parseColor("#3257FF"))
            setClickableSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "privacy")
                    AgreementOpener.openPrivacy(context)
                }

                // The drawn link text uses #298EE7 with an underline, which replaces the default
                // link styling applied by super.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#298EE7")
                    ds.isUnderlineText = true
                }
            })

            append("和")

            append("《用户服务协议》")
            setColor(Color.parseColor("#3257FF"))
            setClickableSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "user_agreement")
                    AgreementOpener.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#298EE7")
                    ds.isUnderlineText = true
                }
            })

            append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。")
            build()
        }

        // This only notifies the callback; the dialog stays open unless the callback closes it.
        findViewById<TextView>(id.tv_cancel)!!.setOnClickListener {
            callback!!.onDisagree()
        }

        findViewById<ImageView>(id.iv_agree)!!.setOnClickListener {
            // onAgree runs before dismiss(), so the callback still sees the dialog showing.
            callback!!.onAgree()
            dismiss()
        }
    }


    /**
     * Both openers write true to the "agreementDialogIsClick" preference, then open
     * AgreementActivity with a document key, a page title and 1.
     */
    object AgreementOpener {

        fun openPrivacy(context: Context) {
            Prefs.put("agreementDialogIsClick",true)
            AgreementActivity.openAgreement(
                context,
                "privacy_agreement",
                "隐私协议",
                1
            )
        }

        fun openUserAgreement(context: Context) {
            Prefs.put("agreementDialogIsClick",true)
            AgreementActivity.openAgreement(
                context,
                "user_agreement",
                "用户协议",
                1
            )
        }
    }
}
