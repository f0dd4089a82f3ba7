/*
 * Runs a new LayoutApplier for the camera through PermissionUtils.runIfNotNull.
 */
package com.zalvanix.oueyeyxs.camera

import app.common.PermissionUtils

class ThemeSwitchAction(private val camera: CameraActivity) : () -> Unit {

    override fun invoke() {
        PermissionUtils.runIfNotNull(camera, LayoutApplier(camera))
    }
}
