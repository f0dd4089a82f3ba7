/*
 * Inflates the layout from layoutId and delays the init hooks until the first onResume in which
 * the fragment is not hidden. The hooks then run once per view. onDestroyView clears the flag, so
 * a recreated view loads again, and hiding the fragment calls onInvisible.
 */
package com.main.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment懒加载基础类
 * */
abstract class BaseFragment : Fragment() {

    // 数据是否已经加载过了
    private var isDataLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    open fun layoutId(): Int = getLayoutId()
    open fun getLayoutId(): Int = 0

    /**
     * 视图销毁的时候讲Fragment是否初始化的状态变为false
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isDataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // 首次可见时只加载一次数据
        if (!isDataLoaded && !isHidden) {
            lazyLoad()
            isDataLoaded = true
        }
    }

    /** Runs the subclass's hooks: initView, initViews, initData, updateDate, initListener. */
    open fun lazyLoad() {
        initView()
        initViews()
        initData()
        updateDate()
        initListener()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) onInvisible()
    }

    open fun initView() {}
    open fun initViews() {}
    open fun initListener() {}
    open fun initData() {}
    open fun updateDate() {}

    /** Called when the fragment is hidden, as MainActivity does on a tab switch. */
    open fun onInvisible() {}

}
