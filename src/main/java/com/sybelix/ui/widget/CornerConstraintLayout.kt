/*
 * A ConstraintLayout that builds an ActionCallback from its XML attributes and uses it to shape
 * itself during measure and layout. When the delegate reports square, onMeasure forces both sides
 * to the smaller measured side. When it reports circular, onLayout sets the radius to half the
 * height; otherwise it clears the radius.
 */
package com.sybelix.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import common.view.shape.ActionCallback

class CornerConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val delegate:ActionCallback

    init {
        delegate = ActionCallback(this, context, attrs)

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout runs after measure, so the radius comes from the final height: a square 120px
        // view gets radius 60, which is a full circle.
        if (delegate.isCircular()) {
            delegate.setRadius(height / 2)
        } else {
            delegate.clearRadius()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent specs are measured first on every pass, so the square follows a new parent
        // size. When a side measures 0, that first measure stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (delegate.isSquare()&& measuredWidth > 0 && measuredHeight > 0) {
            // 使用宽度或高度作为最终的尺寸
            val size = minOf(measuredWidth, measuredHeight)
            // 创建新的测量规范，强制控件为正方形
            val newWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    size,
                    MeasureSpec.EXACTLY
                )
            val newHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                    size,
                    MeasureSpec.EXACTLY
                )
            // Remeasuring with EXACTLY specs lays the children out at the square size, e.g. a
            // first pass of 300x200 ends at 200x200.
            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        }
    }
}
