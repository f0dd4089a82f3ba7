/*
 * Creates and observes viewModel in lazyLoad before the base hooks run. viewModel therefore stays
 * uninitialized until that first load and is created again for each new view.
 */
package com.main.ui.base

import com.rensavia.mxnjjdhs.viewmodel.LaunchViewModel

/**
 * Fragment懒加载基础类
 * */
abstract class BaseViewModelFragment<VM : LaunchViewModel> : BaseFragment() {
    lateinit var viewModel: VM

    override fun lazyLoad() {
        viewModel = createViewModel()
        observeViewModel()
        super.lazyLoad()
    }

    abstract fun observeViewModel()
    abstract fun createViewModel(): VM

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
