/*
 * Shows the welcome layout, then finishes itself after 1000 ms on a main-looper handler. onDestroy
 * removes that pending finish.
 */
package com.yx.camera.tiantian.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R

class  WelcomeActivity : BaseDialogActivity() {
    override fun getLayoutId(): Int =  R.layout.activity_welcome
    override fun initView() {

    }
    private val handler = Handler(Looper.getMainLooper())
    override fun onDestroy() {
        super.onDestroy()

        handler.removeCallbacksAndMessages(null)

    }
    override fun initData(savedInstanceState: Bundle?) {
            handler.postDelayed({

                finish()
            }, 1000)

    }
}
