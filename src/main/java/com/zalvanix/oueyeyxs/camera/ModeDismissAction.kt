/*
 * Applies a picked mode. It stores the mode, refreshes the mode UI and then dismisses the picker
 * dialog, in that order.
 */
package com.zalvanix.oueyeyxs.camera

import com.garvanix.iuyeeyxs.TitledItem

class ModeDismissAction(
    private val activity: CameraActivity,
    private val mode: TitledItem
) : () -> Unit {
    override fun invoke() {
        activity.setSelectedMode(mode)
        activity.refreshModeUi()
        activity.comic?.dismiss()
    }
}
