package com.zalvanix.oueyeyxs.camera

import app.ui.dialog.widget.popup.QuitDialog

/**
 * Finishes the given activity once the quit dialog it is attached to is confirmed.
 */
class ActivityFinisher internal constructor(private val activity: ImageEnhanceActivity) :
    QuitDialog.ActionCallback {
    override fun onConfirm() {
        activity.finish()
    }
}
