package com.zalvanix.oueyeyxs.camera

import app.location.tracking.ToastUtil
import kotlinx.coroutines.delay

// 目的: 调用 toggleLens 后提示已保存到相册，延迟 500ms 后调用 unbindCamera | 依赖: CameraActivity, ToastUtil
suspend fun CameraActivity.saveToAlbum() {
    toggleLens()
    ToastUtil.show("\u5df2\u4fdd\u5b58\u5230\u76f8\u518c")
    // The camera stays bound for 500 ms after the toast.
    delay(500)
    unbindCamera()
}
