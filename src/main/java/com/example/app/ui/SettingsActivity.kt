/*
 * Runs a settings screen that sets up its rows once in initView and then reacts to taps, an
 * asynchronous version check and account confirmations. A tap on the update row builds a
 * ConfigQuery and passes it to the view model, and observeViewModel receives the ConfigRecord from
 * mainUpdate, parses its JSON and shows either a DownloadDialog or a toast. The account rows open
 * dialogs that are created once and reused. Confirming either the revoke flow or the two-step
 * cancel flow posts finishRunnable on finishHandler with a 3000 ms delay. That runnable's logout
 * wipes the stored login and consent state and closes every tracked activity.
 */
package com.example.app.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.main.ui.base.BaseViewModelActivity
import com.garvanix.iuyeeyxs.VersionUpdate
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.ConfigQuery
import com.app.feedback.UpdateViewModel
import com.yx.camera.tiantian.R

import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.location.tracking.ActivityStack
import app.location.tracking.PrefsCache
import app.location.tracking.ChannelUtil
import app.location.tracking.ToastUtil
import app.location.tracking.VersionUtils
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import app.location.tracking.StatusBarHelper as ImmersiveBar
import app.location.tracking.Prefs
import app.location.tracking.AppInfo
import app.location.tracking.AgreementState
import app.common.PermissionUtils
import app.permission.dialog.LogoutDialog
import app.permission.dialog.DeleteAccountDialog
import app.permission.dialog.DownloadDialog
import com.zalvanix.oueyeyxs.agreement.AgreementActivity

class SettingsActivity : BaseViewModelActivity<UpdateViewModel>() {

    /**
     * Created on the first delete-row tap and reused after that; its callback is replaced on each
     * tap before it is shown.
     */
    private var logoutDialog: LogoutDialog? = null
    /**
     * The second confirmation step, created lazily by cancelAccount with mode 1, while the first
     * step uses mode 0.
     */
    private var cancelAccountDialog: LogoutDialog? = null
    private var deleteAccountDialog: DeleteAccountDialog? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var downloadDialog: DownloadDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun createViewModel(): UpdateViewModel = getViewModel<UpdateViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        // This flag is written as true each time the screen is built.
        Prefs.put("isFirst3", true)
        StatusBarHelper.apply()
        ImmersiveBar.fitTopView(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        ImmersiveBar.setDarkMode(this, true)
        // The version label is built by prefixing; for example, a versionName of 1.2.0 shows as "V
        // 1.2.0".
        findViewById<TextView>(R.id.tv_version).text =
            "V " + AppInfo.versionName()

        ViewClicks.click(findViewById(R.id.rl_about)) {

            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                val intent = Intent(this, AboutActivity::class.java)
                startActivity(intent)
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        if (ChannelUtil.getChannel(this).equals("vivosdd")) {
            findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_set).visibility = View.GONE
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back through the listener.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = Prefs.get("person_p")
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
            }
            // Each toggle is saved at once; logout later resets this same key to false.
            Prefs.put("person_p", isChecked)
        }

        ViewClicks.click(findViewById<View>(R.id.rl_ys)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                AgreementActivity.openAgreement(
                    this@SettingsActivity,
                    "privacy_agreement",
                    "隐私政策", 0
                )
            }
        }

        ViewClicks.click(findViewById(R.id.rl_xy)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                AgreementActivity.openAgreement(
                    this@SettingsActivity,
                    "user_agreement",
                    "用户协议", 0
                )
            }
        }

        ViewClicks.click(findViewById(R.id.rl_fb)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                startActivity(Intent(this@SettingsActivity, FeedbackActivity::class.java))
            }
        }

        //检测版本升级
        ViewClicks.click(findViewById(R.id.rl_update)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                // A new query is built on each tap, with a fixed source value and the current
                // channel. The answer does not come back here but through mainUpdate, which is
                // handled in observeViewModel.
                val query: ConfigQuery = ConfigQuery()
                query.appSource = "ttsyxj"
                query.channelName = ChannelUtil.getChannel(this@SettingsActivity)
                query.configKey = "version_message_info"
                viewModel.getMainUpdate(query)
            }
        }


        ViewClicks.click(findViewById(R.id.rl_delete)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                if (logoutDialog == null) {
                    logoutDialog = LogoutDialog(this, 0)
                }

                // Confirming this first dialog does not end the session. It calls cancelAccount,
                // which opens a second dialog, so cancelling takes two confirmations.
                logoutDialog!!.setActionCallback(object : LogoutDialog.ActionCallback {
                    override fun onClick() {
                        cancelAccount()
                    }
                })
                logoutDialog!!.show()
            }
        }

        ViewClicks.click(findViewById(R.id.rl_delete_user)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                if (deleteAccountDialog == null) {
                    deleteAccountDialog = DeleteAccountDialog(this)
                }

                deleteAccountDialog!!.setActionCallback(object : DeleteAccountDialog.ActionCallback {
                    override fun onClick() {
                        // The toast is shown at once. The exit itself comes 3000 ms later, when
                        // finishRunnable calls logout.
                        Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        finishHandler.postDelayed(finishRunnable, 3000)
                    }
                })
                deleteAccountDialog!!.show()
            }
        }

        ViewClicks.click(findViewById(R.id.rl_sdk)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                AgreementActivity.openAgreement(
                    this@SettingsActivity,
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }
        }
        ViewClicks.click(findViewById(R.id.rl_detailed)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                AgreementActivity.openAgreement(
                    this@SettingsActivity,
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }
        }

        // Underline is added to the paint's other flags, so anti-aliasing stays.
        findViewById<TextView>(R.id.tv_beian).paint.isUnderlineText = true
        // Unlike the agreement rows, this row passes a web address instead of a key, with a final
        // argument of 1.
        ViewClicks.click(findViewById(R.id.tv_beian)) {
            PermissionUtils.runIfNotNull(this@SettingsActivity) {
                AgreementActivity.openAgreement(
                    this@SettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案", 1
                )
            }
        }

        // This line runs after the exact-match check above, so it decides the row's final
        // visibility. Any channel that contains the substring hides the row, and that includes the
        // exact value tested earlier.
        findViewById<RelativeLayout>(R.id.rl_delete).visibility = if (ChannelUtil.getChannel(this@SettingsActivity).contains("vivo")) View.GONE else View.VISIBLE


    }

    override fun observeViewModel() {
        viewModel?.let {
            // Each emitted record is parsed on its own, and Gson returns null for a null
            // configValue. The guards below then take the nested branch that shows nothing.
            it.mainUpdate.observe(this@SettingsActivity) { response: ConfigRecord ->
                val versionUpdate: VersionUpdate? = Gson().fromJson<VersionUpdate?>(response.configValue, VersionUpdate::class.java)
                // Any status other than 1 is reported as already up to date. With status 1 but no
                // parsed body, no versionId or no downloadUrl, nothing is shown at all.
                if (response.status == 1) {
                    if (versionUpdate != null && versionUpdate.versionId != null && versionUpdate.downloadUrl != null) {
                        // The installed versionName and the server's versionId are handed to
                        // VersionUtils. A true result shows the download dialog, and a false
                        // result shows the same up-to-date toast as a non-1 status.
                        if (VersionUtils.needUpdate(
                                AppInfo.versionName(),
                                versionUpdate.versionId!!
                            )
                        ) {
                            // A missing versionBody shows no text, and a missing mustUpdate
                            // leaves the update optional.
                            downloadDialog =
                                DownloadDialog(
                                    this,
                                    versionUpdate.versionId!!,
                                    versionUpdate.versionBody ?: "",
                                    versionUpdate.downloadUrl!!,
                                    versionUpdate.mustUpdate ?: "")
                            // The field holds only the most recent dialog, and each positive
                            // result builds a new one.
                            downloadDialog!!.show()
                        } else {
                            ToastUtil.show("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtil.show("您已是最新版本")
                }
            }
        }
    }


    /**
     * This is reached only from the first delete dialog's callback. Like that dialog, it is
     * created once, gets a fresh callback and is then shown.
     */
    fun cancelAccount() {
        if (cancelAccountDialog == null) {
            cancelAccountDialog = LogoutDialog(this, 1)
        }

        cancelAccountDialog!!.setActionCallback(object : LogoutDialog.ActionCallback {
            override fun onClick() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // This schedules the same runnable on the same handler as the revoke flow, so both
                // paths end in logout.
                finishHandler.postDelayed(finishRunnable, 3000)
            }
        })
        cancelAccountDialog!!.show()
    }


    /**
     * This handler is separate from mainHandler and carries only the delayed exit.
     */
    private var finishHandler: Handler = Handler(Looper.getMainLooper())


    // Runs after the exit delay and closes the app
    private val finishRunnable = Runnable {
        logout()
    }

    // Clears the stored login and consent state, then finishes all activities
    private fun logout() {
        // Removing everything pending first means logout runs only once. For example, if both
        // flows are confirmed within 3 s, two posts are queued; the first runs logout and drops
        // the second.
        finishHandler.removeCallbacksAndMessages(null)
        // The consent state is reset here: the permission timestamp becomes 0, and the person
        // switch is cleared both in AppInfo and in Prefs.
        Prefs.put("permission", 0L)
        AppInfo.setPersonChecked(false)
        Prefs.put("person_p", false)
        PrefsCache.getInstance().clear()
        // The login state is cleared by resetting the flag and emptying the stored token and
        // phone.
        Prefs.put("is_login", false)
        Prefs.put("login_token", "")
        Prefs.put("login_phone", "")
        // Revoking consent or cancelling the account asks for consent again at the next start.
        AgreementState.setAgreed(false)
        // finishAll runs last so that every stored value is reset before the activities close.
        ActivityStack.getInstance().finishAll()
    }


    /**
     * This is left empty because every listener is attached in initView.
     */
    override fun initListener() {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {

        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Any messages still queued on mainHandler are dropped when the screen is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
    }
}
