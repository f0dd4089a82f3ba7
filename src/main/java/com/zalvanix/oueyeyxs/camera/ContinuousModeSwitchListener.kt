/*
 * Asks for the storage permissions and passes PermissionUtils a ContinuousModeUiUpdater for this
 * activity as the action to run.
 */
package com.zalvanix.oueyeyxs.camera

import app.common.PermissionUtils

// 目的: 请求权限后交由 ContinuousModeUiUpdater 切换连拍模式 | 依赖: CameraActivity, PermissionUtils, ContinuousModeUiUpdater
class ContinuousModeSwitchListener(private val activity: CameraActivity) : () -> Unit {
    override operator fun invoke() {
        PermissionUtils.requestPermission(
            activity,
            PermissionUtils.getStoragePermissions(),
            1,
            ContinuousModeUiUpdater(activity)
        )
    }
}
