package common.view.shape

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.yx.camera.tiantian.R

/**
 * The rounded-corner shape of a layout, from its attributes: "circular" (ends rounded by half the
 * height) and "square" (width and height equal). The corners clip the layout's content.
 */
class ActionCallback(private val view: View, context: Context, attrs: AttributeSet?) {
    private val circular: Boolean
    private val square: Boolean
    private var radius = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CornerConstraintLayout)
        circular = a.getBoolean(R.styleable.CornerConstraintLayout_circular, false)
        square = a.getBoolean(R.styleable.CornerConstraintLayout_square, false)
        a.recycle()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
        }
    }

    fun isCircular() = circular

    fun isSquare() = square

    fun setRadius(radius: Int) {
        this.radius = radius
        view.clipToOutline = true
        view.invalidateOutline()
    }

    fun clearRadius() = setRadius(0).also { view.clipToOutline = false }
}
