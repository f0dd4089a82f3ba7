/*
 * Shows a feedback form whose four radio buttons pick a numeric type, checks the phone number and
 * text on submit, and passes a filled FeedbackRequest to the view model. initView reads the launch
 * intent and a night flag, sets the title, and wires every click and text listener. The RadioGroup
 * listener keeps feedbackType and the button colors in step. observeViewModel shows the string the
 * view model posts and closes the screen, while a contact dialog, created once and reused, copies
 * a fixed number to the clipboard.
 */
package com.example.app.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.main.ui.base.BaseViewModelActivity
import com.garvanix.iuyeeyxs.FeedbackRequest
import com.app.feedback.FeedbackViewModel
import com.yx.camera.tiantian.R

import app.location.tracking.AppInfo
import app.location.tracking.Device as DeviceInfo
import app.location.tracking.Prefs
import app.location.tracking.SpHelper
import app.location.tracking.StatusBarHelper
import app.location.tracking.StringUtil
import app.location.tracking.ToastUtil
import app.common.PermissionUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import support.widget.ext.applyTextColor

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {
    @JvmField
    var feedbackType = 1
    /**
     * Read once in initView from the default SpHelper store; later color changes branch on it.
     */
    @JvmField
    var isNight = false
    /**
     * Stays null until the first showFeedbackDialog call, which creates it and keeps it for every
     * later call.
     */
    @JvmField
    var feedbackDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun createViewModel(): FeedbackViewModel =
        getViewModel<FeedbackViewModel>()

    fun isNightMode(): Boolean = isNight

    override fun setStatusBar() {
        // Dark status-bar icons and a white navigation bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this screen opens, whatever they held before.
        Prefs.putValue("ismine_native", true)
        Prefs.putValue("isFirst", true)
        val feedbackHead = findViewById<ConstraintLayout>(R.id.rl_feedback_top)
        StatusBarHelper.applyPadding(this, feedbackHead)
        StatusBarHelper.setLightStatusBar(this, true)
        // Falls back to false when the key has never been stored.
        isNight = SpHelper.getDefault().getBoolean("isNight", false)
        if (isNight) {
            findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_text))
        } else {
            findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_text))
        }
        if (intent != null) {
            // Defaults to 0 when the extra is missing, so only an explicit 11 switches to
            // complaint mode with the complaint/report title; any other value keeps the general
            // feedback title.
            val jubaoType = intent.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
                // The RadioGroup listener is attached only further down in initView, so the
                // complaint type is set here as well.
                findViewById<RadioButton>(R.id.rb_ts).isChecked = true
                // Without this line, a submit with no tap on the group would still send the
                // default 1 while rb_ts shows as checked.
                feedbackType = 2
                if (isNightMode()) {
                    findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.radio_text))
                } else {
                    findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.radio_text))
                }
                // In complaint mode all four buttons start with radio_text, unlike the
                // white/radio_unselected scheme the listener applies after a tap.
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_text))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.radio_text))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.radio_text))
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }
        findViewById<ImageView>(R.id.iv_feedback_back).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every change while the text is 200 or more characters long, deletions
                // included, so each keystroke past that mark shows the toast again; nothing here
                // cuts the text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        // Only checkedId decides the outcome; the group argument is passed along but not used.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // The phone is checked first: it must be exactly 11 characters before trimming, and
            // PermissionUtils.isValidPhone must accept it. For example, a 10-digit entry shows the
            // phone-number toast even when the content is empty too.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !PermissionUtils.isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
                ToastUtil.show("请输入正确的手机号码")
            } else if (StringUtil.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtil.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                // Reached only with an 11-character phone, so blank content, or a phone that trims
                // to nothing, lands here. The trim drops every character up to and including the
                // space, at both ends.
                ToastUtil.show("反馈内容或者联系人不能为空")
            } else {
                // Built only when both checks pass; content and contact are sent trimmed, while
                // the length test above used the untrimmed phone.
                val feedbackRequest = FeedbackRequest()
                feedbackRequest.appSource = "YOUR_APP_SOURCE"
                feedbackRequest.appVersion = AppInfo.versionName()
                feedbackRequest.deviceId = DeviceInfo.getDeviceId()
                feedbackRequest.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                feedbackRequest.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                // Whatever value the last selection, or the complaint launch mode, left in the
                // field.
                feedbackRequest.feedbackType = feedbackType
                // The outcome comes back through feedbackLiveData and is handled in
                // observeViewModel.
                viewModel.getFeedback(feedbackRequest)
            }
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showFeedbackDialog()
        }
    }

    override fun observeViewModel() {
        // Every posted value, whatever it says, is shown as a toast and then closes the activity,
        // so no second submit can follow the first response.
        viewModel.feedbackLiveData.observe(this) {
            ToastUtil.show(it)
            finish()
        }
    }

    override fun initData() {}

    fun showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = Dialog(this@FeedbackActivity, R.style.ContactDialogTheme)
        }
        // The content view and the listeners are set again on every call, so each show replaces
        // the earlier views and handlers on the same Dialog.
        feedbackDialog!!.setContentView(R.layout.dialog_contact)
        feedbackDialog!!.findViewById<View>(R.id.iv_contact_close).setOnClickListener {
            feedbackDialog!!.dismiss()
        }
        // Copies the customer service contact number to the clipboard
        feedbackDialog!!.findViewById<View>(R.id.tv_contact_copy).setOnClickListener {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
            val clipboardManager = getSystemService("clipboard") as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", "100000000"))
            // Uses the application context, so the toast does not depend on the dialog's window.
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // A tap outside the dialog cancels it, in addition to the close icon.
        feedbackDialog!!.setCanceledOnTouchOutside(true)
        feedbackDialog!!.show()
    }

    /**
     * Maps the checked button id to feedbackType and recolors: the chosen button turns white and
     * the other three take radio_unselected. An id outside these four changes nothing and keeps
     * the previous type.
     */
    private fun onFeedbackTypeChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_gz -> {
                feedbackType = 3
                if (isNight) {
                    findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.white))
                } else {
                    findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.white))
                }
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.radio_unselected))
            }
            R.id.rb_jy -> {
                feedbackType = 1
                if (isNight) {
                    findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.white))
                } else {
                    findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.white))
                }
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.radio_unselected))
            }
            R.id.rb_qt -> {
                feedbackType = 99
                if (isNight) {
                    findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.white))
                } else {
                    findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.white))
                }
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.radio_unselected))
            }
            R.id.rb_ts -> {
                feedbackType = 2
                if (isNight) {
                    findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.white))
                } else {
                    findViewById<RadioButton>(R.id.rb_ts).applyTextColor(resources.getColor(R.color.white))
                }
                findViewById<RadioButton>(R.id.rb_jy).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_gz).applyTextColor(resources.getColor(R.color.radio_unselected))
                findViewById<RadioButton>(R.id.rb_qt).applyTextColor(resources.getColor(R.color.radio_unselected))
            }
        }
    }
}
