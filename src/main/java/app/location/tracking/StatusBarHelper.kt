package app.location.tracking

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar

/**
 * Status-bar handling on ImmersionBar. Screens name its two jobs in several ways: fitting a top
 * bar below the status bar (the bar grows by the status-bar height) and choosing dark or light
 * status-bar icons over a transparent bar.
 */
object StatusBarHelper {

    /** A whole-screen root (match_parent height) keeps its height and takes the status bar as top padding. */
    fun fitTop(activity: Activity, topBar: View) =
        if (topBar.layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT)
            topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + ImmersionBar.getStatusBarHeight(activity), topBar.paddingRight, topBar.paddingBottom)
        else ImmersionBar.setTitleBar(activity, topBar)

    /** Dark icons when [darkIcons], for a light page; light icons otherwise. */
    fun iconMode(activity: Activity, darkIcons: Boolean = true) =
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkIcons).init()

    fun setupTopBar(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun setupTitleBar(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun setStatusBarPadding(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun setStatusBarLayout(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun fitTopLayout(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun fitTopView(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun applyTopPadding(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun applyTopInset(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun applyPadding(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun applyStatusBarPadding(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun setupLayout(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun setupTopWatermark(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun bindLayout(activity: Activity, topBar: View) = fitTop(activity, topBar)
    fun invoke(activity: Activity, topBar: View) = fitTop(activity, topBar)

    /** Fits the top bar and, without one, only sets dark icons. */
    fun setup(activity: Activity, topBar: View? = null) = if (topBar != null) fitTop(activity, topBar) else iconMode(activity)
    fun attach(activity: Activity, topBar: View? = null) = setup(activity, topBar)

    fun setLightStatusBar(activity: Activity, darkIcons: Boolean) = iconMode(activity, darkIcons)
    fun setLightMode(activity: Activity, darkIcons: Boolean) = iconMode(activity, darkIcons)
    fun applyMode(activity: Activity, darkIcons: Boolean) = iconMode(activity, darkIcons)
    fun setDarkMode(activity: Activity, darkIcons: Boolean) = iconMode(activity, darkIcons)
    fun setTransparent(activity: Activity, darkIcons: Boolean) = iconMode(activity, darkIcons)
    fun applyStatusBar(activity: Activity) = iconMode(activity)
    fun setupWatermark(activity: Activity) = iconMode(activity)
    fun attachTo(activity: Activity) = iconMode(activity)

    /** Settings calls this before its own calls; the bar is set up by those. */
    fun apply() {}
}
