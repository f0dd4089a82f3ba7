package com.main.ui.base

import android.os.Bundle
import com.rensavia.mxnjjdhs.viewmodel.LaunchViewModel

abstract class BaseViewModelActivity<VM : LaunchViewModel> : BaseDialogActivity() {
    lateinit var viewModel: VM

    override fun initAll(savedInstanceState: Bundle?) {
        // The view model is created and observed before super.initAll so that initData and
        // initViews can use viewModel.
        viewModel = createViewModel()
        observeViewModel()
        super.initAll(savedInstanceState)
    }

    abstract fun observeViewModel()
    abstract fun createViewModel(): VM
}
