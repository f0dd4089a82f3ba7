/*
 * Shows a month calendar with the diary entries of one selected day listed below it. The selected
 * day is held as a year, month, day array that starts at today. Picking a day stores that array
 * and reloads the entries by filtering the store for an exact date match. The matching entries
 * either fill the adapter or hide the list. Adding or tapping an entry opens the editor with this
 * activity as its callback, so onStatusChanged reloads the list and redraws the calendar
 * afterwards.
 */
package com.ralrazo.diary

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionUtils
import app.core.data.cache.callback.ActionCallback
import app.location.tracking.DateUtils
import app.ui.dialog.photo.store.DiaryStore
import app.ui.common.widget.model.CacheModel as CalendarDay
import app.core.data.cache.model.DayItem
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import com.main.ui.base.BaseDialogActivity
import com.zalvanix.oueyeyxs.utywixax.adapter.DayDetailAdapter
import com.ralrazo.diary.ui.weekview.CalendarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yx.camera.tiantian.R

class CalendarDiaryActivity : BaseDialogActivity(), ActionCallback {
    private var diaryList: List<DayItem>? = null

    /**
     * Indices 0, 1 and 2 are year, month and day; every date string and the diary filter read from
     * this array.
     */
    private var selectedDate: IntArray? = DateUtils.today()
    var dayAdapter:DayDetailAdapter?=null
    /**
     * Runs when the editor reports back, so saved or removed entries show up in both the list and
     * the calendar.
     */
    override fun onStatusChanged(status: String) {
        updateDiaryList()
        findViewById<CalendarView>(R.id.calendarView).refresh()
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_solar).text = "${selectedDate!![0]}年${selectedDate!![1]}月"
        findViewById<CalendarView>(R.id.calendarView).apply {
            // The calendar takes dot-separated strings: "year.month" for the page and
            // "year.month.day" for the selection.
            setYearMonth("${selectedDate!![0]}.${selectedDate!![1]}")
            setSelectedDate("${selectedDate!![0]}.${selectedDate!![1]}.${selectedDate!![2]}");
            reset()
        }
        // If dayAdapter is still null here, updateDiaryList can only change visibility and returns
        // before filling any items.
        updateDiaryList()
        findViewById<CalendarView>(R.id.calendarView).apply {
            setOnSingleChooseListener { view, calendar ->
                onDateSelected(view, calendar)
            }
            setOnPagerChangeListener { position, date ->
                onPagerChanged(position, date)
            }

        }


    }

    override fun getLayoutId(): Int = R.layout.activity_calendar_diary

    override fun onInit(savedInstanceState: Bundle?) {


        StatusBarHelper.applyTopInset(this, findViewById(R.id.rl_calendar_top)) // 顶部布局
        StatusBarHelper.setLightMode(this, true)
        // Both flags are set to true each time this screen is initialised.
        Prefs.put("isFirst", true)
        Prefs.put("isFirst4", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            onBackClick(it)
        }
        val ivLeft:ImageView=findViewById(R.id.iv_left)
        ViewClicks.setClickListener(ivLeft,object :ViewClicks.ClickListener{
            override fun onClick() {
                // The permission callback is empty, so the page turns straight after the request
                // whatever its result.
                PermissionUtils.requestPermission(this@CalendarDiaryActivity) {

                }
                findViewById<CalendarView>(R.id.calendarView).showPrevious()
            }

        })
        val ivRight:ImageView=findViewById(R.id.iv_right)
        ViewClicks.setClickListener(ivRight,object :ViewClicks.ClickListener{
            override fun onClick() {
                PermissionUtils.requestPermission(this@CalendarDiaryActivity) {

                }
                findViewById<CalendarView>(R.id.calendarView).showNext()
            }

        })
        val iv_add:ImageView=findViewById(R.id.iv_add)
        ViewClicks.setClickListener(iv_add,object :ViewClicks.ClickListener{
            override fun onClick() {
                // diaryList holds only the selected day's entries, so the limit of five applies
                // per day; a null list counts as none.
                if (diaryList != null && diaryList!!.size >= 5) {
                    Toast.makeText(
                            this@CalendarDiaryActivity,
                            "同一天内，最多可写5篇日记",
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                PermissionUtils.requestPermission(this@CalendarDiaryActivity) {
                    // The new item carries only the date, passing the selectedDate array itself.
                    DiaryEditActivity.launch(
                            this@CalendarDiaryActivity,
                            DayItem(
                                    date = selectedDate
                            ),
                            this@CalendarDiaryActivity
                    )
                }


            }

        })

        // Vertical scrolling is turned off for the diary list.
        val linearLayoutManager : LinearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false ;
            }
        } ;
        (findViewById<RecyclerView>(R.id.rcv_diary)).layoutManager = linearLayoutManager
        dayAdapter= DayDetailAdapter()

        (findViewById<RecyclerView>(R.id.rcv_diary)).adapter=dayAdapter
        dayAdapter?.setOnItemClickListener { adapter, view, position -> onItemClick(adapter,view,position) }
    }

    /**
     * position indexes diaryList, the same list handed to the adapter, so the tapped row matches
     * the launched entry.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        PermissionUtils.runIfNotNull(this@CalendarDiaryActivity) {
            DiaryEditActivity.launch(
                    this@CalendarDiaryActivity,
                    diaryList!![position],
                    this@CalendarDiaryActivity
            )
        }
    }

    private fun onBackClick(it: View) {
        finish()
    }


    private fun onDateSelected(it: View, calendar: CalendarDay) {
        // The calendar's array becomes the date that updateDiaryList compares element by element.
        selectedDate = calendar.values
        updateDiaryList() // 读取该日日记
    }
    private fun onPagerChanged(position: Int,  date: IntArray?) {
        Log.e("position", "${position}")
        // Paging only relabels the title; selectedDate and the shown entries stay on the
        // previously chosen day.
        findViewById<TextView>(R.id.tv_solar).text = "${date!![0]}年${date[1]}月"



    }
    private fun updateDiaryList() {
        // contentEquals compares values, so separately built arrays with the same year, month and
        // day still match.
        diaryList = DiaryStore.getDiaryList().filter { it ->
             it.date.contentEquals(selectedDate!!)
        }

        // On an empty result the adapter keeps its old items and only the list view is hidden.
        if (!diaryList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility=View.VISIBLE
            (dayAdapter?:return).setList(diaryList as MutableList<DayItem>)
        } else {
           findViewById<RecyclerView>(R.id.rcv_diary).visibility=View.GONE
        }
    }

}
