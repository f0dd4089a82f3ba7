/*
 * Exposes the activity's resetCamera as a no-argument function for use as a callback.
 */
package com.zalvanix.oueyeyxs.camera

class CameraResetAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() = activity.resetCamera()
}
