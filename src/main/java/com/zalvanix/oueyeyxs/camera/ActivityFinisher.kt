package com.zalvanix.oueyeyxs.camera

import app.ui.tracking.widget.dialog.LoadingDialog

/**
 * Finishes the given activity once the loading dialog it is attached to is dismissed.
 */
class ActivityFinisher internal constructor(private val activity: ImageEnhanceActivity) :
    LoadingDialog.DismissCallback {
    override fun onDismiss() {
        activity.finish()
    }
}
