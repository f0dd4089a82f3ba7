/*
 * Decides what a click does: the location-permission request runs only when the activity has a
 * camera and home_camera_mark is visible, otherwise the tip dialog opens.
 */
package com.zalvanix.oueyeyxs.camera

import android.view.View
import android.widget.FrameLayout
import app.common.PermissionUtils
import app.ui.dialog.widget.LocationPermissionDialog as CameraTipDialog
import com.yx.camera.tiantian.R

// 目的: camera 不为空且 home_camera_mark 可见时请求权限，否则显示相机提示对话框 | 依赖: CameraActivity, PermissionUtils, CameraTipDialog
class CameraMarkClickListener(private val activity: CameraActivity) : () -> Unit {
    override operator fun invoke() {
        if (activity.camera != null) {
            val markView = activity.findViewById<FrameLayout>(R.id.home_camera_mark)
            if (markView.visibility == View.VISIBLE) {
                PermissionUtils.requestPermission(
                    activity,
                    PermissionUtils.getLocationPermissions(),
                    3,
                    CameraResetAction(activity)
                )
                // Returning here means the dialog below opens only when the camera is null or the
                // mark view is not visible.
                return
            }
        }
        CameraTipDialog(activity).show()
    }
}
