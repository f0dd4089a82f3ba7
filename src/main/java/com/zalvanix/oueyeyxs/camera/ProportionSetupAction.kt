/*
 * Advances the camera preview size one step in a fixed cycle, but only when CAMERA permission is
 * granted. The step is chosen by comparing the current target height with heights derived from the
 * preview width. It also updates the proportion label and then refreshes the layout and the
 * preview. Without permission it requests the permission instead.
 */
package com.zalvanix.oueyeyxs.camera

import android.Manifest
import android.util.Size
import android.widget.TextView
import app.permission.util.PermissionChecker
import com.yx.camera.tiantian.R

class ProportionSetupAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() {
        if (PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)) {
            val targetHeight = activity.getTargetSize().height
            val width = activity.getPreviewWidth()
            // Cycles the preview ratio: 3:4 -> 1:1 -> 9:16 -> full -> 3:4
            when {
                // The matches use exact integer equality after truncation. For example, with width
                // 1080, a target height equal to (getRatio34() * 1080).toInt() moves the preview
                // to 1080x1080.
                targetHeight == (activity.getRatio34() * width).toInt() -> {
                    activity.setPreviewSize(Size(width, width))
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).setText("1:1")
                }
                // The cases are tried in order, so if two derived heights are equal, the earlier
                // case wins.
                targetHeight == width -> {
                    activity.setPreviewSize(Size(width, (activity.getRatio916() * width).toInt()))
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).setText("9:16")
                }
                targetHeight == (activity.getRatio916() * width).toInt() -> {
                    activity.setPreviewSize(Size(width, activity.getScreenHeight()))
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).setText("full")
                }
                else -> {
                    // Any height that matches none of the cases, such as full screen or a size set
                    // elsewhere, falls back to 3:4.
                    activity.setPreviewSize(Size(width, (activity.getRatio34() * width).toInt()))
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).setText("3:4")
                }
            }
            // The layout is updated before the preview is reapplied with the new size.
            activity.updatePreviewLayout()
            activity.applyCameraPreview()
        } else {
            activity.requestCameraPermission(0, true)
        }
    }
}
