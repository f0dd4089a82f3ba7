package com.zalvanix.oueyeyxs.cookbook

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.yx.camera.tiantian.R
import com.main.ui.base.BaseDialogActivity

class HomeActivity : BaseDialogActivity() {
    override fun getLayoutId() = R.layout.activity_home

    override fun initView() {}

    var cookbookFragment:CookbookFragment?=null
    override fun initData(savedInstanceState: Bundle?) {
        // Light status bar text, applied before the fragment is attached.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }
        // Created once per activity instance and then put into fr_content in place of any fragment
        // restored there.
        if (cookbookFragment==null)
        {
            cookbookFragment = CookbookFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fr_content, cookbookFragment!!)
            .commit()

    }
}
