package com.main.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.common.ThemeConfig
import app.location.tracking.ActivityStack
import com.gyf.immersionbar.ImmersionBar
import com.app.progress.ProgressDialogFragment

abstract class BaseDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window uses it.
        setTheme(ThemeConfig.themeRes())
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止横屏
        } catch (ignored: Exception) {
        }
        // This is paired with the remove call in onDestroy.
        ActivityStack.getInstance().add(this)
        setStatusBar()
        initAll(savedInstanceState)
    }

    open fun setStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    var progressDialog : ProgressDialogFragment? = null

    /**
     * Clearing the field makes the next showProgress build a new fragment.
     */
    fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    open fun initAll(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initViews()
    }

    /**
     * The message is a string resource id. An existing fragment is shown again rather than
     * replaced, so only one instance is held at a time.
     */
    fun showProgress(@StringRes message: Int) {
        if (progressDialog != null) {
            progressDialog?.show(
                supportFragmentManager,
                message,
                false
            )
        } else {
            progressDialog = ProgressDialogFragment.newInstance()
            progressDialog?.show(
                supportFragmentManager,
                message,
                false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().remove(this);
    }

    abstract fun layoutId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initViews()
}
