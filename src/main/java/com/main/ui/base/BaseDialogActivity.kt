/*
 * Base for dialog-styled activities. onCreate runs onPreCreate, applies theme(), sets the layout
 * from layoutId, locks the screen to portrait, registers with ActivityStack and sets dark status
 * bar text. It then runs the fixed hook sequence in initAll. The class also holds one optional
 * progress dialog: showProgress or showLoading shows it, and dismissProgress, hideLoading or
 * dismissDialog closes it and clears it.
 */
package com.main.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.common.theme
import app.location.tracking.ActivityStack
import com.gyf.immersionbar.ImmersionBar
import com.app.progress.ProgressDialogFragment

abstract class BaseDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // onPreCreate is the only hook that runs before setTheme and super.onCreate.
        onPreCreate(savedInstanceState)
        setTheme(theme())
        super.onCreate(savedInstanceState)
        // layoutId defaults to getLayoutId, which returns 0, so a subclass must override one of
        // them to give a real layout.
        setContentView(layoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止横屏
        } catch (ignored: Exception) {
        }
        ActivityStack.getInstance().addActivity(this)
        setStatusBar()
        initAll(savedInstanceState)
    }

    open fun setStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * This is null before the first showProgress and again after dismissProgress. While it is
     * non-null, repeated showProgress calls reuse the same fragment instead of creating a new one.
     */
    var progressDialog : ProgressDialogFragment? = null

    fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Runs the subclass's hooks in this order: onInit, initView(Bundle?), initJkView,
     * initData(Bundle?), initData(), initView(), initViews(), initAdapter, initListener,
     * setListeners. Each subclass overrides the ones it needs.
     */
    open fun initAll(savedInstanceState: Bundle?) {
        onInit(savedInstanceState)
        initView(savedInstanceState)
        initJkView(savedInstanceState)
        initData(savedInstanceState)
        initData()
        initView()
        initViews()
        initAdapter()
        initListener()
        setListeners()
    }

    fun showProgress(@StringRes message: Int) {
        if (progressDialog != null) {
            progressDialog?.showProgress(
                supportFragmentManager,
                message,
                false
            )
        } else {
            progressDialog = ProgressDialogFragment.newInstance()
            progressDialog?.showProgress(
                supportFragmentManager,
                message,
                false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this);
    }

    fun showLoading(@StringRes message: Int) = showProgress(message)
    fun hideLoading() = dismissProgress()
    fun dismissDialog() = dismissProgress()

    open fun layoutId(): Int = getLayoutId()
    /**
     * 0 is never a valid resource id, so this default exists only to be overridden.
     */
    open fun getLayoutId(): Int = 0
    open fun onPreCreate(savedInstanceState: Bundle?) {}
    open fun onInit(savedInstanceState: Bundle?) {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initJkView(savedInstanceState: Bundle?) {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun initView() {}
    open fun initViews() {}
    open fun initAdapter() {}
    open fun initListener() {}
    open fun setListeners() {}
}
