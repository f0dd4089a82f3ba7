/*
 * Shows a usage dialog pinned to the bottom of the screen at full width and plays the frame
 * animation in its image. It is registered with ActivityStack from onCreate until onDestroy, which
 * also stops the animation if it is still running.
 */
package com.example.app.ui

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.location.tracking.ActivityStack
import com.yx.camera.tiantian.R

class UsageDialogActivity : AppCompatActivity() {
    var animDrawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_usage) // 使用说明弹窗布局资源
        val dialogWindow = this.window
        dialogWindow.setGravity(Gravity.BOTTOM) //底部布局
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT //高度
        dialogWindow.attributes = lp
        val imageView = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast fails with an exception if the image in dialog_usage has no AnimationDrawable,
        // so that layout must supply one.
        animDrawable = imageView.drawable as AnimationDrawable
        animDrawable?.start()
        ActivityStack.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
        animDrawable?.let {
            if (it.isRunning) animDrawable?.stop()
        }
    }
}
