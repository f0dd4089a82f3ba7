/*
 * Shows a dialog-styled about screen with a back button, a fixed title and the app version, and
 * writes two flags to Prefs. The base class runs initData before initViews, and both run after the
 * layout from layoutId is set.
 */
package com.example.app.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.location.tracking.AppInfo
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R

/*
* 关于页面
* */
class AboutActivity : BaseDialogActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written as true on every creation of this screen, not only the first one.
        Prefs.put("isFirst", true)
        Prefs.put("isFirstAlarm", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initViews() {
        val topLayoutView = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.fitTopLayout(this, topLayoutView)
        StatusBarHelper.applyMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V" + AppInfo.versionName()
    }

    override fun layoutId(): Int {
        return R.layout.activity_about // 关于页面布局资源
    }
}
