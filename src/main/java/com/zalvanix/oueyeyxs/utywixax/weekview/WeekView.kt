/*
 * Draws one row of seven weekday labels in equal-width columns, each centred in both directions.
 * Styled attributes can set the text colour and swap in a dot-separated label list; onMeasure
 * falls back to a default size when the parent gives only an upper bound.
 */
package com.zalvanix.oueyeyxs.utywixax.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.location.tracking.DensityUtils as DisplayUtils
import app.location.tracking.DensityUtils
import com.yx.camera.tiantian.R

/**
 * 星期标题栏视图，显示星期日、星期一到星期六
 */
class WeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    val dayNames = arrayOf("日", "一", "二", "三", "四", "五", "六")
    lateinit var textPaint: Paint
    var labelSize: Int = 12
    var textColor = Color.parseColor("#ffffff")

    /**
     * parseAttributes must run before initPaint, because initPaint reads textColor when setting
     * the paint colour.
     */
    init {
        parseAttributes(attrs)
        initPaint()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = getWidth()
        val height = getHeight()
        // Integer division: a 360px width gives 51px columns, leaving the last 3px unused at the
        // right edge.
        val eachWidth = width / 7
        val len = dayNames.size
        for (i in 0 until len) {
            val text = dayNames[i]
            // Half of each column's spare width goes before the label: a 20px label in a 51px
            // column starts 15px in.
            val textX = i * eachWidth + (eachWidth - textPaint.measureText(text).toInt()) / 2
            // ascent is negative, so subtracting the mean of ascent and descent from the midline
            // centres the text's glyph box vertically.
            val textY = (height/2 - (textPaint.ascent() + textPaint.descent()) / 2).toInt()
            canvas.drawText(text, textX.toFloat(), textY.toFloat(), textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only AT_MOST (for example wrap_content) gets the 40dp by 360dp default; EXACTLY and
        // UNSPECIFIED take the spec size as given.
        val height = if (heightSpecMode == MeasureSpec.AT_MOST) DisplayUtils.dp(context, 40) else heightSpecSize
        val width = if (widthSpecMode == MeasureSpec.AT_MOST) DisplayUtils.dp(context, 360) else widthSpecSize
        setMeasuredDimension(width, height)
    }

    fun initPaint() {
        textPaint = Paint()
        textPaint.color = textColor
        textPaint.isAntiAlias = true
        textPaint.setTextSize(DensityUtils.sp(13f))
    }

    fun parseAttributes(attrs: AttributeSet?) {
        val types = context.obtainStyledAttributes(attrs, R.styleable.WeekView)
        val n = types.indexCount
        var weekString: String? = null
        for (i in 0 until n) {
            val attr = types.getIndex(i)
            when (attr) {
                R.styleable.WeekView_week_color ->
                    textColor = types.getColor(attr, textColor)

                R.styleable.WeekView_week_label_size ->
                    labelSize = types.getInteger(attr, labelSize)

                R.styleable.WeekView_week_array ->
                    weekString = types.getString(attr)
            }
        }
        types.recycle()
        if (!TextUtils.isEmpty(weekString)) {
            // 自定义星期文字以“.”分隔，必须正好七项
            val weeks = weekString!!.split("\\.".toRegex()).toTypedArray()
            if (weeks.size != 7) {
                return
            }
            System.arraycopy(weeks, 0, dayNames, 0, 7)
        }
        labelSize = DisplayUtils.sp(context, labelSize)
    }
}
