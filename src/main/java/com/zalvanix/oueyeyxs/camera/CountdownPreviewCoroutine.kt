package com.zalvanix.oueyeyxs.camera

import android.view.View
import androidx.camera.view.PreviewView
import com.yx.camera.tiantian.R
import kotlinx.coroutines.delay

// 目的: 共 continuousCount 次，每隔 1 秒显示 PreviewView 并调用 updateCountdown | 依赖: CameraActivity, R.id.home_camera_previewView
suspend fun CameraActivity.countdownPreview() {
    // Read once, so changing the mode mid-countdown does not change the number of ticks.
    val count = continuousCount
    for (index in 0 until count) {
        // The wait comes before each tick, so 10-shot ends after 10 s.
        delay(1000)
        findViewById<PreviewView>(R.id.home_camera_previewView).visibility = View.VISIBLE
        updateCountdown(index)
    }
}
