/*
 * Base for activities that use AppTheme. onCreate applies the theme, sets the layout from
 * layoutId, locks the screen to portrait, registers with ActivityStack and styles the status bar.
 * It then calls initData and then initViews, and onDestroy unregisters the activity.
 */
package com.main.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.location.tracking.ActivityStack
import com.gyf.immersionbar.ImmersionBar
import com.yx.camera.tiantian.R

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views created afterwards use it.
        setTheme(themeResId())
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // Any exception from setting the orientation is swallowed so creation still finishes.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止横屏
        } catch (ignored: Exception) {
        }
        ActivityStack.getInstance().addActivity(this)
        initStatusBar()
        initAll(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this);
    }

    open fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.status_bar) // 状态栏颜色资源
            .init()
    }

    open fun initAll(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initViews()
    }

    fun themeResId(): Int {
        return R.style.AppTheme // 主题样式资源
    }

    abstract fun layoutId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initViews()
}
