/*
 * Draws and hit-tests a month grid from three pieces of state: the settings bean, the days and the
 * first day's column. Nothing is drawn until setAttrsBean is called, and setItemParams swaps the
 * days and redraws. onDraw and onTouchEvent use the same index-to-cell mapping, so they must
 * change together.
 */
package com.zalvanix.oueyeyxs.utywixax.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.location.tracking.DensityUtils
import app.ui.common.widget.model.CacheModel
import com.ralrazo.diary.ui.weekview.CalendarView
import lib.core.base.page.bean.ActionCallback

/**
 * One month of the calendar: a grid of seven columns starting on Sunday, the chosen day drawn on
 * the bean's selected-day drawable. A tap on a day reports it to the CalendarView that holds the
 * page.
 */
class PageItemView(context: Context) : View(context) {
    private var attrsBean: ActionCallback? = null
    private var days: List<CacheModel> = emptyList()
    private var firstColumn = 0
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setAttrsBean(bean: ActionCallback) {
        attrsBean = bean
        textPaint.textSize = DensityUtils.sp(context, bean.textSize).toFloat()
    }

    fun setItemParams(days: List<CacheModel>, firstColumn: Int) {
        this.days = days
        this.firstColumn = firstColumn
        invalidate()
    }

    /**
     * Derived from the current size on each use, so both are 0 before layout.
     */
    private val cellWidth get() = width / 7f
    private val cellHeight get() = height / 6f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bean = attrsBean ?: return
        val selected = ContextCompat.getDrawable(context, bean.iconRes)
        // With firstColumn 3, index 0 lands in column 3, and index 10 lands in column 6 of row 1.
        days.forEachIndexed { index, day ->
            val column = (firstColumn + index) % 7
            val row = (firstColumn + index) / 7
            val left = column * cellWidth
            val top = row * cellHeight
            if (day.type == 1 && selected != null) {
                val side = minOf(cellWidth, cellHeight).toInt()
                val x = (left + (cellWidth - side) / 2).toInt()
                val y = (top + (cellHeight - side) / 2).toInt()
                selected.setBounds(x, y, x + side, y + side)
                selected.draw(canvas)
            }
            textPaint.color = if (day.type == 1) bean.titleColor else bean.textColor
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically in the cell.
            val baseline = top + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2
            canvas.drawText(day.values[2].toString(), left + cellWidth / 2, baseline, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Inverts the onDraw placement. A tap on a blank leading cell gives a negative index
            // (firstColumn 3, column 1, row 0 gives -2), so no day is reported.
            val index = (event.y / cellHeight).toInt() * 7 + (event.x / cellWidth).toInt() - firstColumn
            val day = days.getOrNull(index)
            if (day != null) (parent as? CalendarView)?.onDayChosen(this, day)
        }
        // Returning true keeps the gesture on this view, so ACTION_UP is delivered here.
        return true
    }
}
