/*
 * Moves a view by dragging it and changes its margins rather than its translation. On ACTION_DOWN
 * it records the raw pointer position. On each ACTION_MOVE it adds the change since the last event
 * to the left and top margins and clamps them to [0, max minus measured size]. It then copies the
 * result to the selected mode and re-sets the layout params. The limits are Ref.IntRef and are
 * read on every move, so the owner can set them after the listener is created.
 */
package com.zalvanix.oueyeyxs.camera

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

// Drags the view within maxWidth x maxHeight and stores its position on the selected mode.
class PreviewDragListener(
    private val maxWidth: Ref.IntRef,
    private val maxHeight: Ref.IntRef,
    private val activity: CameraActivity
) : View.OnTouchListener {
    /**
     * This is the last raw pointer position. It is updated on DOWN and after each MOVE, so each
     * delta covers only the movement since the previous event.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates are screen-based and do not shift when the view itself moves, so
                // the delta reflects only the finger's motion.
                val deltaX = event.rawX.toInt() - lastX
                val deltaY = event.rawY.toInt() - lastY
                lastX = event.rawX.toInt()
                lastY = event.rawY.toInt()
                val layoutParams = view.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                    val top = marginParams.topMargin
                    val left = marginParams.leftMargin + deltaX
                    // Example: with maxWidth 1080, measuredWidth 200, leftMargin 850 and deltaX
                    // 60, left is 910, which is above 880, so leftMargin becomes 880.
                    if (left < 0) {
                        marginParams.leftMargin = 0
                    } else if (left > maxWidth.element - view.measuredWidth) {
                        marginParams.leftMargin = maxWidth.element - view.measuredWidth
                    } else {
                        marginParams.leftMargin = left
                    }
                    val newTop = top + deltaY
                    if (newTop < 0) {
                        marginParams.topMargin = 0
                    } else if (newTop > maxHeight.element - view.measuredHeight) {
                        marginParams.topMargin = maxHeight.element - view.measuredHeight
                    } else {
                        marginParams.topMargin = newTop
                    }
                    // A selected mode must be set while dragging, because the !! throws if
                    // getSelectedMode returns null.
                    activity.getSelectedMode()!!.left = marginParams.leftMargin
                    activity.getSelectedMode()!!.top = marginParams.topMargin
                    // Setting the modified params again makes the view lay out at its new margins.
                    view.setLayoutParams(marginParams)
                }
            }
        }
        // Returning true, including on ACTION_DOWN, lets the view keep receiving the following
        // MOVE events.
        return true
    }
}
