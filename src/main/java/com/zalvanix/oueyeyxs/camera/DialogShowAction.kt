/*
 * Shows the sticker picker dialog. The dialog is built only once, on the first call, with the
 * selected mode at that time and a ModeSelectionListener, and that same instance in activity.comic
 * is reused on later calls.
 */
package com.zalvanix.oueyeyxs.camera

import com.app.main.camera.dialog.StickerPickerDialog

class DialogShowAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.comic == null) {
            activity.comic = StickerPickerDialog(activity, activity.getSelectedMode())
            activity.comic?.setListener(ModeSelectionListener(activity))
        }
        activity.comic?.show()
    }
}
