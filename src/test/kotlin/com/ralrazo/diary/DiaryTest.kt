/*
 * Drives the diary tab of MainActivity, DiaryEditActivity and CalendarDiaryActivity under
 * Robolectric, and checks the stored entries through DiaryStore. Each screen opens the next by
 * starting an intent, and each test builds the next activity from
 * shadowOf(...).nextStartedActivity. The date checks and the expected headers are all built from
 * the today triple. tapDay finds a day's cell from the month's first-day offset and sends one up
 * event to the calendar page. Koin is stopped after every test.
 */
package com.ralrazo.diary

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.cache.model.DayItem
import app.location.tracking.DateUtils
import app.location.tracking.DefaultValues
import app.ui.dialog.photo.store.DiaryStore
import com.app.main.MainActivity
import com.ralrazo.diary.ui.weekview.CalendarView
import com.yx.camera.tiantian.R
import com.yx.camera.tiantian.laidOut
import com.yx.camera.tiantian.row
import com.zalvanix.oueyeyxs.utywixax.adapter.DayDetailAdapter
import com.zalvanix.oueyeyxs.utywixax.adapter.ImagePagerAdapter
import lib.core.base.page.util.AgreementDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The diary tab: write an entry with weather, mood and picture, find it on its day, edit and delete it. */
@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * Indexed as year, month from 1 to 12, and day, which is how the header and month checks below
     * read it.
     */
    private val today = DateUtils.today()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun diaryTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The looper is drained after switching tabs, so the diary fragment is shown before its
        // views are looked up.
        main.findViewById<View>(R.id.ll_three).performClick()
        ShadowLooper.idleMainLooper()
        return main
    }

    private fun pickInDialog(opener: View, list: Int, position: Int) {
        opener.performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(list).row(position).performClick()
    }

    /** Taps [day] of the month on the calendar's current page. */
    private fun tapDay(calendar: CalendarView, day: Int) {
        val page = (calendar.adapter as ImagePagerAdapter).getViews().get(calendar.currentItem)
        // createPosition gives the cell of the month's first day, so day d is in cell offset + d -
        // 1; with an offset of 3, day 10 is cell 12.
        val cell = AgreementDialog.createPosition(today[0], today[1]) + day - 1
        // The page is a 7 by 6 grid, so cell 12 is column 5, row 1, and the tap lands in the
        // middle of that cell.
        val x = (cell % 7 + 0.5f) * page.width / 7
        val y = (cell / 7 + 0.5f) * page.height / 6
        val time = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun calendar(): CalendarDiaryActivity {
        val activity = Robolectric.buildActivity(CalendarDiaryActivity::class.java).setup().get()
        // Lays out the whole window, so the calendar page and the list have sizes before tapDay
        // divides by them.
        activity.window.decorView.laidOut()
        return activity
    }

    @Test
    fun entryIsWrittenFoundOnItsDayEditedAndDeleted() {
        val main = diaryTab()
        assertEquals("${today[1]}.${today[2]}/", main.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals(DefaultValues.weekdayOf(today[0], today[1], today[2]), main.findViewById<TextView>(R.id.tv_week).text.toString())
        main.findViewById<View>(R.id.tv_write_rj).performClick()
        var editor = Robolectric.buildActivity(DiaryEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.et_diary_title).setText("晴朗的一天")
        editor.findViewById<EditText>(R.id.et_diary_content).setText("去公园散步")
        pickInDialog(editor.findViewById(R.id.tv_diary_weather), R.id.rcv_weather, 0)
        // The mood picker reuses the list id rcv_weather, so the same id opens a different list
        // here.
        pickInDialog(editor.findViewById(R.id.tv_diary_mood), R.id.rcv_weather, 1)
        pickInDialog(editor.findViewById(R.id.iv_diary_image), R.id.rcv_image, 2)
        assertEquals("晴天", editor.findViewById<TextView>(R.id.tv_diary_weather).text.toString())
        editor.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(editor.isFinishing)
        val saved = DiaryStore.getDiaryList().single()
        assertEquals(listOf(2131492973, 2131492901), listOf(saved.card!!.icon, saved.iconItem!!.icon))
        assertTrue(saved.textIcon != null)
        // contentEquals compares the date arrays element by element, where == would compare
        // identity.
        assertTrue(saved.date.contentEquals(today))

        // the calendar shows it on today, not on another day; a tap opens it for editing
        var calendar = calendar()
        val entries = calendar.findViewById<RecyclerView>(R.id.rcv_diary)
        assertEquals("晴朗的一天", entries.row(0).findViewById<TextView>(R.id.title).text.toString())
        // A day other than today in the same month: day 2 when today is the 1st, otherwise day 1.
        val otherDay = if (today[2] == 1) 2 else 1
        tapDay(calendar.findViewById(R.id.calendarView), otherDay)
        // A day with no entry hides the list entirely rather than showing it empty.
        assertEquals(View.GONE, entries.visibility)
        tapDay(calendar.findViewById(R.id.calendarView), today[2])
        assertEquals(View.VISIBLE, entries.visibility)
        entries.row(0).performClick()
        editor = Robolectric.buildActivity(DiaryEditActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.et_diary_title).setText("公园")
        editor.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("公园", entries.row(0).findViewById<TextView>(R.id.title).text.toString())
        // Editing keeps the id and replaces the entry, so the store still holds exactly one.
        assertEquals(saved.id, DiaryStore.getDiaryList().single().id)

        // paging moves the month header
        calendar.findViewById<View>(R.id.iv_right).performClick()
        // In December the next page is January of the following year.
        val next = if (today[1] == 12) "${today[0] + 1}年1月" else "${today[0]}年${today[1] + 1}月"
        assertEquals(next, calendar.findViewById<TextView>(R.id.tv_solar).text.toString())

        // delete from the editor's more menu, after the confirm dialog
        calendar = calendar()
        calendar.findViewById<RecyclerView>(R.id.rcv_diary).row(0).performClick()
        editor = Robolectric.buildActivity(DiaryEditActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        editor.findViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_delete).performClick()
        // The entry is removed only after the second dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_out).performClick()
        assertTrue(DiaryStore.getDiaryList().isEmpty())
        assertEquals(View.GONE, calendar.findViewById<View>(R.id.rcv_diary).visibility)
    }

    @Test
    fun aSixthEntryOnOneDayIsRefused() {
        // Five entries dated today, ids 1 to 5, fill the day's limit.
        repeat(5) { DiaryStore.addItem(DayItem(id = it + 1, date = today, title = "第$it")) }
        val main = diaryTab()
        main.findViewById<View>(R.id.tv_write_rj).performClick()
        // No editor starts on the sixth attempt; only the limit toast is shown.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dayRowShowsTheLunarDateAndCutsLongTitles() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // 2024-02-10 is the first day of the first lunar month, and the title is 13 characters
            // long.
            adapter = DayDetailAdapter().apply { setList(listOf(DayItem(date = intArrayOf(2024, 2, 10), title = "一二三四五六七八九十一二三"))) }
        }
        activity.findViewById<FrameLayout>(android.R.id.content).addView(list)
        val row = list.row(0)
        assertEquals("/2月 正月初一", row.findViewById<TextView>(R.id.day_lunar).text.toString())
        // The title is cut to its first 12 characters, followed by three dots.
        assertEquals("一二三四五六七八九十一二...", row.findViewById<TextView>(R.id.title).text.toString())
        // The item is built with no weather, and the row falls back to the sunny label.
        assertEquals("晴天", row.findViewById<TextView>(R.id.weather_).text.toString())
    }
}
