/*
 * Gives subclasses a launch helper that runs a suspend block in viewModelScope, so it is cancelled
 * when the ViewModel is cleared.
 */
package com.rensavia.mxnjjdhs.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class LaunchViewModel : ViewModel(), LifecycleObserver {
    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        block.invoke(this)
    }
}
