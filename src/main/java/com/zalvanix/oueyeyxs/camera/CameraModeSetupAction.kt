/*
 * Toggles jigsaw mode on the camera screen, but only when CAMERA permission is already granted,
 * and otherwise asks for that permission. Each toggle resets the capture count to 1, restores the
 * continuous button icon, and hides that button's tip and its label. It then shows either the
 * jigsaw controls with layout mode 1, or the normal controls together with the watermark row,
 * location row and mark frame with layout mode 0. Finally it reapplies the camera preview.
 */
package com.zalvanix.oueyeyxs.camera

import android.Manifest
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.permission.util.PermissionChecker
import com.yx.camera.tiantian.R

class CameraModeSetupAction(
    private val activity: CameraActivity
) : () -> Unit {
    override fun invoke() {
        if (PermissionChecker(activity).hasPermission(Manifest.permission.CAMERA)) {
            // The flag is flipped before the branch below reads it, so the branch builds the UI
            // for the state just switched to.
            activity.setJigsawEnabled(!activity.isJigsawEnabled())
            activity.setCaptureCount(1)
            var drawable: Drawable = activity.resources.getDrawable(R.mipmap.relpy_but, null)
            // setCompoundDrawables draws nothing for a drawable without bounds, so each drawable
            // gets bounds from its minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            activity.findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(null, drawable, null, null)
            activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).setVisibility(View.GONE)
            // The label is cleared on every toggle, in either direction.
            activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).setText("")

            if (activity.isJigsawEnabled()) {
                // Layout mode 1 goes with jigsaw on and mode 0 with jigsaw off; applyCameraPreview
                // below runs only after the mode is set.
                activity.setLayoutMode(1)
                drawable = activity.resources.getDrawable(R.mipmap.camera_three, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, drawable, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_continuous).setVisibility(View.GONE)
                drawable = activity.resources.getDrawable(R.mipmap.ic_back, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setCompoundDrawables(null, drawable, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setVisibility(View.VISIBLE)
                activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).setVisibility(View.VISIBLE)
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).setVisibility(View.GONE)
                // In jigsaw mode the watermark row, location row and mark frame are all hidden;
                // the else branch makes them visible again.
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).setVisibility(View.GONE)
            } else {
                activity.setLayoutMode(0)
                drawable = activity.resources.getDrawable(R.mipmap.ic_back, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                activity.findViewById<TextView>(R.id.home_camera_image_jigsaw).setCompoundDrawables(null, drawable, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_continuous).setVisibility(View.VISIBLE)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).setVisibility(View.GONE)
                activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).setVisibility(View.GONE)
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).setVisibility(View.VISIBLE)
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).setVisibility(View.VISIBLE)
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).setVisibility(View.VISIBLE)
            }
            activity.applyCameraPreview()
        } else {
            // No toggle or UI change happens here.
            activity.requestCameraPermission(0, true)
        }
    }
}
