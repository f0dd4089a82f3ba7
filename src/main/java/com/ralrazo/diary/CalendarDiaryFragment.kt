/*
 * Shows today's date in the diary header and puts two actions behind a permission check: opening
 * the calendar screen and starting a new entry. The labels, the entry count and the new entry all
 * use one date array captured when the fragment is built.
 */
package com.ralrazo.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.common.PermissionUtils
import app.core.data.cache.model.DayItem
import app.location.tracking.DateUtils
import app.ui.dialog.photo.store.DiaryStore
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import app.location.tracking.DefaultValues
import com.main.ui.base.BaseFragment
import com.yx.camera.tiantian.R

class CalendarDiaryFragment : BaseFragment() {
    // layout resource id of this fragment
    override fun getLayoutId() = R.layout.fragment_calendar_diary
    /**
     * Holds year, month and day at indices 0, 1 and 2; it is fetched once per fragment instance
     * and never refreshed.
     */
    private val date: IntArray? = DateUtils.today()

    override fun updateDate() {
        requireView().findViewById<TextView>(R.id.tv_date).text = "${date!![1]}.${date!![2]}/"
        requireView().findViewById<TextView>(R.id.tv_week).text = DefaultValues.weekdayOf(date!![0], date!![1], date!![2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text = "${date!![0]}年${date!![1]}月${date!![2]}日"
    }

    override fun initViews() {
        StatusBarHelper.setup(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))

        ViewClicks.bind(requireView().findViewById<ImageView>(R.id.iv_cal), object : ViewClicks.OnClickListener {
            override fun onClick() {
                PermissionUtils.check(requireActivity()) {
                    startActivity(Intent(requireActivity(), CalendarDiaryActivity::class.java))
                }
            }
        })
        ViewClicks.bind(requireView().findViewById<TextView>(R.id.tv_write_rj), object : ViewClicks.OnClickListener {
            override fun onClick() {
                PermissionUtils.check(requireActivity()) {
                    // Counts stored entries whose date array matches this one element by element,
                    // since comparing array references would never match.
                    val count = DiaryStore.getDiaryList().filter { it.date.contentEquals(date) }.size
                    // Five or more entries block writing: with 5 saved, a toast shows and
                    // return@check exits only the lambda, skipping the editor.
                    if (count >= 5) {
                        Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        return@check
                    }
                    DiaryEditActivity.launch(requireActivity(), DayItem(date = date))
                }
            }
        })
    }
}
