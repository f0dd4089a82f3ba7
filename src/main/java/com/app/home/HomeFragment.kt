/*
 * Builds the home screen: a grid of fifteen sticker titles, a settings icon and a filing-number
 * link. initView wires the two click targets, and each one starts its activity inside
 * requireActivity().runWhenReady. initData attaches fy_sticker, sets a light status bar, builds
 * the grid and hands the fixed items list to StickerTitleAdapter. Tapping a cell starts
 * CameraActivity with the tapped TitledItem. Both items and stickerAdapter are created with the
 * fragment, so they exist before either setup method runs.
 */
package com.app.home

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvanix.iuyeeyxs.TitledItem
import com.main.ui.base.BaseFragment
import com.zalvanix.oueyeyxs.camera.CameraActivity
import com.example.app.ui.SettingsActivity
import com.yx.camera.tiantian.R
import app.common.prepareView as attachTo
import app.common.runIfNotNull
import app.common.runOrSkip as runWhenReady
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import com.zalvanix.oueyeyxs.agreement.AgreementActivity

class HomeFragment : BaseFragment() {


    /**
     * Declared above the init block because Kotlin runs initializers in source order, so the list
     * must exist before init adds to it.
     */
    private val items: MutableList<TitledItem> = ArrayList()

    /**
     * Fifteen entries with types 1 to 15, each matched by a branch in StickerTitleAdapter. A type
     * without a branch gets no image of its own.
     */
    init {
        items.add(TitledItem(1,false,"考勤打卡"))
        items.add(TitledItem(2,false,"甜心小兔熊"))
        items.add(TitledItem(3,false,"新年好柿"))
        items.add(TitledItem(4,false,"五彩小花"))
        items.add(TitledItem(5,false,"蓝色剪贴板"))
        items.add(TitledItem(6,false,"春日踏青"))
        items.add(TitledItem(7,false,"恭喜发财"))
        items.add(TitledItem(8,false,"粉色气泡框"))
        items.add(TitledItem(9,false,"蛇年发财"))
        items.add(TitledItem(10,false,"好物安利"))
        items.add(TitledItem(11,false,"鸭鸭打气"))
        items.add(TitledItem(12,false,"线条小狗"))
        items.add(TitledItem(13,false,"橙色贴板"))
        items.add(TitledItem(14,false,"生日快乐"))
        items.add(TitledItem(15,false,"财神送福"))
    }

    /**
     * requireView throws if the fragment has no view yet, so this may run only after the view is
     * created.
     */
    override fun initView() {
        // Only the underline flag is added; anti-aliasing and the other flags stay.
        requireView().findViewById<TextView>(R.id.tv_home_beian).paint.isUnderlineText = true

        // The filing number link opens the public ICP record lookup page
        requireView().findViewById<TextView>(R.id.tv_home_beian).let { beianView ->
            ViewClicks.bindClick(beianView, object : ViewClicks.OnClick {
                override fun onClick() {
                    requireActivity().runWhenReady {
                        AgreementActivity.openAgreement(
                            requireActivity(),
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案",
                            1
                        )
                    }
                }
            })
        }
        requireView().findViewById<AppCompatImageView>(R.id.im_home_setting).let { settingView ->
            ViewClicks.bindClick(settingView, object : ViewClicks.OnClick {
                override fun onClick() {
                    requireActivity().runWhenReady {
                        startActivity(Intent(requireActivity(), SettingsActivity::class.java))
                    }
                }
            })
        }
    }

    private var stickerAdapter = StickerTitleAdapter()
    override fun initData() {
        requireActivity().attachTo(requireView().findViewById<FrameLayout>(R.id.fy_sticker))
        StatusBarHelper.setLightStatusBar(requireActivity(), true)

        // Three columns with vertical scrolling, so the 15 entries fill 5 rows of 3, and a 16th
        // entry would start a sixth row holding one cell.
        var mLayoutManager =
            GridLayoutManager(requireActivity(), 3)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker_watermark)
            .layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker_watermark).adapter = stickerAdapter
        // position indexes items directly, so items must keep the same order and size as the list
        // given to setNewData. The adapter and view arguments are unused.
        stickerAdapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().runIfNotNull {
                 // The whole TitledItem goes under the key UEHYETXOR, and CameraActivity has to
                 // read it with that same key.
                 startActivity(
                     Intent(
                         requireActivity(),
                         CameraActivity::class.java
                     ).putExtra("UEHYETXOR",items[position])
                 )
            }

        }

        // Supplied last, once the layout manager, adapter and listener are set, and it is the same
        // list the click handler reads from.
        stickerAdapter.setNewData(items)
    }

    /**
     * Every R.id looked up above has to be present in the view built from this layout.
     */
    override fun getLayoutId(): Int = R.layout.tx_home_fragment

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
