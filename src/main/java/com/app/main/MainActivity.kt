/*
 * Hosts three tabs in one activity, each backed by a fragment placed in frame_layout and swapped
 * with hide and show rather than replaced. initView clears any fragments left in the manager, adds
 * the home fragment and wires the three tab rows to their click handlers. Each handler hides every
 * created fragment, resets all tab styles, then adds its own fragment on first visit or shows it
 * after that, committing once. The selected state of the tab rows is the shared flag that marks
 * the current tab and stops a repeat click from doing work.
 */
package com.app.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.app.home.HomeFragment
import com.ralrazo.diary.CalendarDiaryFragment
import com.gyf.immersionbar.ImmersionBar
import com.zalvanix.oueyeyxs.cookbook.CookbookFragment
import com.main.ui.base.BaseDialogActivity
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.ui.splash.SplashActivity

class MainActivity : BaseDialogActivity() {
    /**
     * Each field stays null until its tab is first opened (the home one until resetFragments
     * runs), so a non-null value means the fragment is already in the manager and only needs to be
     * shown.
     */
    var homeFragment: HomeFragment? = null
    var cookbookFragment: CookbookFragment? = null
    var calendarDiaryFragment: CalendarDiaryFragment? = null

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    var lastBackPressTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Recreated from saved state: restart the app from the splash screen in a fresh task
        if (savedInstanceState != null) {
            val intent = Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
        }

        // Runs even when the splash screen was just started, removing fragments the system
        // restored, which the fields above would not reference and so hideAllFragments could not
        // hide.
        resetFragments()

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            onFirstTabClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            onSecondTabClick(it)
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            onThirdTabClick(it)
        }
    }

    fun resetFragments() {
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                // Each fragment is removed in its own transaction, and none of them is kept.
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // After this homeFragment is non-null, so onFirstTabClick takes its show branch.
        homeFragment = HomeFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_layout, homeFragment!!)
            .commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.select))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.diary_selected_ic)
        // Marking row one selected makes a click on the first tab return early until another tab
        // is chosen.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    fun onFirstTabClick(view: View) {
        // The row's selected flag, set below and cleared by resetTabStyles, marks the current tab,
        // so clicking it again does nothing.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding all, then adding or showing one fragment in the same transaction, leaves only the
        // chosen fragment visible once it commits.
        hideAllFragments(transaction)
        resetTabStyles()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        // Created once and then kept hidden between visits, so its state survives tab switches.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction.add(R.id.frame_layout, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.select))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.diary_selected_ic)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        // None of the hide, add or show steps above reach the fragments until this commit.
        transaction.commit()
    }

    fun onSecondTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStyles()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        if (cookbookFragment == null) {
            cookbookFragment = CookbookFragment()
            transaction.add(R.id.frame_layout, cookbookFragment!!)
        } else {
            transaction.show(cookbookFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.select))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.math_selected_ic)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    fun onThirdTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabStyles()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        if (calendarDiaryFragment == null) {
            calendarDiaryFragment = CalendarDiaryFragment()
            transaction.add(R.id.frame_layout, calendarDiaryFragment!!)
        } else {
            transaction.show(calendarDiaryFragment!!)
        }
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.select))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.we_selected_ic)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }

    fun hideAllFragments(transaction: FragmentTransaction) {
        // Fragments never created are skipped, since their null fields have nothing to hide.
        homeFragment?.let { transaction.hide(it) }
        cookbookFragment?.let { transaction.hide(it) }
        calendarDiaryFragment?.let { transaction.hide(it) }
    }

    /**
     * Clears all three rows, text colours and icons, so the caller only has to restyle the tab it
     * selects.
     */
    fun resetTabStyles() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.inselect))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.inselect))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.inselect))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.diary_unselected_ic)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.math_unselected_ic)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.we_unselected_ic)
    }

    // Exit only when back is pressed twice within two seconds
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // For example, a press at time t stores t. A later press at t+1500 gives 1500, which is
        // not over 2000, so the activity finishes. A press at t+2500 instead shows the toast again
        // and restarts the window. A gap of exactly 2000 ms also finishes.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

}
