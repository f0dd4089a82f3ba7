/*
 * Gates app startup on the user agreement, then shows a splash image and moves to MainActivity.
 * initData first refreshes the agreement addresses kept in Prefs. It then either starts the splash
 * directly or waits for the agreement dialog. Once the splash starts, a 3000 ms delayed runnable
 * on the shared handler opens MainActivity and finishes this screen. onDestroy clears that
 * handler, so a destroyed screen never navigates, and back presses are consumed the whole time.
 */
package com.yx.camera.tiantian.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import app.api.client.ImageApiClient
import app.location.tracking.AgreementState
import app.location.tracking.ChannelUtil
import app.location.tracking.Prefs
import app.ui.tracking.tracking.tracking.tracking.AgreementDialog
import com.app.camera.AppEntry
import com.bumptech.glide.Glide
import com.app.main.MainActivity
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseDialogActivity() {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    private val handler = Handler()
    /**
     * One stored Runnable instance, so the same object that is posted is also the one cleared in
     * onDestroy.
     */
    private val navigateRunnable = Runnable { navigateToMain() }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending navigateRunnable, so MainActivity is not started after this screen is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true swallows back, so neither the dialog wait nor the splash delay can be
        // left that way.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("CheckResult")
    private fun startSplash() {
        showSplashImage()

    }

    /**
     * The only caller is navigateRunnable, which uses the default, so the isFromFirstAlarm extra
     * is false here.
     */
    private fun navigateToMain(isFromFirstAlarm: Boolean = false) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("fromTag", 1)
            putExtra("tag", "splash")
            putExtra("isFromFirstAlarm", isFromFirstAlarm)
        })
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_splash2

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs before the consent check, whatever the answer; the network branch finishes later,
        // so the stored addresses can change after this call returns.
        getAgreementList()
        // 检查是否已同意协议
        if (AgreementState.isAgreed()) {
            startSplash()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.ActionCallback {
                override fun onDisagree() {
                    finish()
                }

                override fun onAgree() {
                    AgreementState.setAgreed(true) // 直接操作状态管理器
                    AppEntry.instance.onAgreed() // 调用 AppEntry 的回调
                    startSplash()
                }
            })

        }
    }

    private fun showSplashImage() {
        findViewById<ImageView>(R.id.iv_progree).visibility = View.VISIBLE
        // Glide is skipped for a destroyed or finishing activity, but the delayed navigation below
        // is still posted.
        if (!isDestroyed && !isFinishing) {
            // animated splash resource
            Glide.with(this)
                .load(R.mipmap.splash)
                .into(findViewById<ImageView>(R.id.iv_progree))
        }

        handler.postDelayed(navigateRunnable, 3000)
    }

    private fun getAgreementList() {
        // One fixed channel gets hard-coded addresses written at once; every other channel fetches
        // them from the config service.
        if (ChannelUtil.getChannel(this) == "baidu") {
            Prefs.putString("privacy_agreement",  "https://h5.protocol.example/privacy.html")
            Prefs.putString("user_agreement",  "https://h5.protocol.example/user.html")
            Prefs.putString("sdk_list_agreement",  "https://h5.protocol.example/sdk_list.html")
            Prefs.putString("detailed_list_agreement", "https://h5.protocol.example/detailed_list.html")
        }
        else {
            CoroutineScope(Dispatchers.Main).launch {
                val response = try {
                    val service = ImageApiClient(1).service
                    service.getConfig()

                } catch (e: Exception) {
                    // Any failure building the client or making the request ends the coroutine and
                    // leaves the earlier Prefs values in place.
                    return@launch
                }
                // Errors while reading the response are swallowed; any keys already written in the
                // loop stay written.
                try {
                    val listData = response.data
                    // Only a 200 code with non-null data is applied; anything else leaves Prefs
                    // untouched.
                    if (response.code == 200 && listData != null) {
                        //这里开始循环得到的数据进行处理
                        for (info in listData) {
                            // Null entries fail every check, and types other than these four are
                            // ignored. A later entry of the same type overwrites an earlier one;
                            // for example, two type-1 entries leave the second URL stored.
                            if (info?.protocolType == 1) {//隐私权限政策
                                Prefs.putString("privacy_agreement", info.protocolUrl)
                            }
                            if (info?.protocolType == 2) {//用户注册商议
                                Prefs.putString("user_agreement", info.protocolUrl)
                            }
                            if (info?.protocolType == 7) {//SDK列表
                                Prefs.putString("sdk_list_agreement", info.protocolUrl)
                            }
                            if (info?.protocolType == 8) {//SDK明细
                                Prefs.putString("detailed_list_agreement", info.protocolUrl)
                            }

                        }
                    }
                } catch (e: Exception) {

                }

            }
        }
    }
}
