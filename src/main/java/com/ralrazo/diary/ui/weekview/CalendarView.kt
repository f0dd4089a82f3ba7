package com.ralrazo.diary.ui.weekview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.location.tracking.DateUtils
import app.ui.common.widget.listener.AgreementDialog
import app.ui.common.widget.listener.ChangeListener
import app.ui.common.widget.model.CacheModel
import com.zalvanix.oueyeyxs.utywixax.adapter.ImagePagerAdapter
import lib.core.base.page.bean.ActionCallback
import lib.core.base.page.util.PageSizeUtils

/**
 * A month calendar that pages month by month from January 1900 to December 2100. Months are
 * given as "year.month" and days as "year.month.day".
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private val bean = ActionCallback().apply {
        sizes = intArrayOf(FIRST_YEAR, 1)
        extras = HashMap()
    }
    private var yearMonth = DateUtils.today().copyOf(2)
    private var chooseListener: AgreementDialog? = null
    private var pagerListener: ChangeListener? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                yearMonth = monthAt(position)
                pagerListener?.onChanged(position, yearMonth)
            }
        })
    }

    /** The month to show, such as "2024.5"; reset() moves there. */
    fun setYearMonth(text: String) {
        yearMonth = text.split('.').map { it.trim().toInt() }.toIntArray().copyOf(2)
    }

    /** The chosen day, such as "2024.5.20". */
    fun setSelectedDate(text: String) {
        bean.extras["selected"] = text.split('.').joinToString(".") { it.trim().toInt().toString() }
        refresh()
    }

    /** Builds the pages anew and shows the month last set. */
    fun reset() {
        adapter = ImagePagerAdapter(PAGES).apply { setAttrsBean(bean) }
        setCurrentItem((yearMonth[0] - FIRST_YEAR) * 12 + yearMonth[1] - 1, false)
    }

    /** Redraws the pages on screen, for a new chosen day or new entries. */
    fun refresh() {
        val views = (adapter as? ImagePagerAdapter)?.getViews() ?: return
        for (i in 0 until views.size()) {
            val month = monthAt(views.keyAt(i))
            views.valueAt(i).setItemParams(
                PageSizeUtils.createParams(month[0], month[1], bean.color),
                lib.core.base.page.util.AgreementDialog.createPosition(month[0], month[1])
            )
        }
    }

    fun showPrevious() = setCurrentItem(currentItem - 1, true)

    fun showNext() = setCurrentItem(currentItem + 1, true)

    fun setOnSingleChooseListener(listener: AgreementDialog) {
        chooseListener = listener
    }

    fun setOnPagerChangeListener(listener: ChangeListener) {
        pagerListener = listener
    }

    /** A page reports a tapped day: it becomes the chosen day and the listener hears of it. */
    fun onDayChosen(view: View, day: CacheModel) {
        bean.extras["selected"] = day.values.joinToString(".")
        refresh()
        chooseListener?.bind(view, day)
    }

    private fun monthAt(position: Int) = PageSizeUtils.computeSize(position, bean.width[0], bean.width[1])

    companion object {
        const val FIRST_YEAR = 1900
        const val PAGES = (2100 - FIRST_YEAR + 1) * 12
    }
}
