/*
 * Handles events from the picker dialog. A selection passes a ModeDismissAction for the chosen
 * mode to PermissionUtils.runIfNotNull together with the activity. A dismissal clears the selected
 * mode and removes every child view of the mark frame.
 */
package com.zalvanix.oueyeyxs.camera

import android.widget.FrameLayout
import app.common.PermissionUtils
import com.app.main.camera.dialog.StickerPickerDialog
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R

class ModeSelectionListener(
    private val activity: CameraActivity
) : StickerPickerDialog.Listener {
    override fun onModeSelected(mode: TitledItem) {
        PermissionUtils.runIfNotNull(activity, ModeDismissAction(activity, mode))
    }

    override fun onDismiss() {
        activity.setSelectedMode(null)
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()
    }
}
