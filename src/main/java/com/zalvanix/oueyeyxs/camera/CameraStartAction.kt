/*
 * Starts the camera only if CAMERA permission is already granted. Otherwise it asks the activity
 * to request the permission and does not start the camera.
 */
package com.zalvanix.oueyeyxs.camera

import android.Manifest
import app.permission.util.PermissionChecker

class CameraStartAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() {
        if (PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)) {
            activity.startCamera()
        } else {
            activity.requestCameraPermission(0, true)
        }
    }
}
