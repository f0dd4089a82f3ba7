/*
 * Moves the activity's continuousCount through the cycle 1, 5, 10 and back to 1, and updates the
 * burst-mode controls to match. Each branch swaps the top icon of home_camera_image_continuous and
 * sets the tip row and its label. It also toggles ll_shuiyin, ll_weizhi and home_camera_mark
 * together: they are hidden in the 5 and 10 modes and shown in single-shot mode.
 */
package com.zalvanix.oueyeyxs.camera

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.yx.camera.tiantian.R

// 目的: 按 continuousCount 在 1/5/10 张连拍模式间循环切换，并更新图标、提示文字和控件可见性 | 依赖: CameraActivity
class ContinuousModeUiUpdater(private val activity: CameraActivity) : () -> Unit {
    override operator fun invoke() {
        // Any value other than 1, 5 or 10 matches no branch, so neither the count nor the views
        // change.
        when (activity.continuousCount) {
            1 -> {
                // Example: a count of 1 becomes 5 here, and the next call sees 5 and moves to 10.
                activity.continuousCount = 5
                // resetContinuousShoot runs after the new count is stored, and the branch back to
                // 1 does not call it.
                activity.resetContinuousShoot()
                // 5 张连拍图标
                val d = activity.resources.getDrawable(R.mipmap.ic_shot_5, null)
                // setCompoundDrawables draws the drawable with the bounds it already has, so the
                // bounds are set to its minimum size first, or the icon would have no size.
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                val v = activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                v.setCompoundDrawables(null, d, null, null)
                activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = "5张连拍模式"
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            }
            5 -> {
                activity.continuousCount = 10
                activity.resetContinuousShoot()
                // 10 张连拍图标
                val d = activity.resources.getDrawable(R.mipmap.ic_shot_10, null)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                val v = activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                v.setCompoundDrawables(null, d, null, null)
                activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = "10张连拍模式"
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            }
            10 -> {
                activity.continuousCount = 1
                // 单张拍摄图标
                val d = activity.resources.getDrawable(R.mipmap.ic_shot_1, null)
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                val v = activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                v.setCompoundDrawables(null, d, null, null)
                activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
                // The label is emptied as well as hidden when the cycle returns to single-shot
                // mode.
                activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
        }
    }
}
