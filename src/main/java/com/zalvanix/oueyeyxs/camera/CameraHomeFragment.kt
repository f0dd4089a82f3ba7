/*
 * Camera home screen that turns taps on its tool entries into launches of picker, camera and
 * sticker screens. Most entries go through openWithPermission, which requests storage permissions
 * and then, inside runIfPermitted, calls navigateTo with a numeric code that picks the activity
 * and its "type" extra. initView binds the clicks and fills a four-column grid from toolIds. It
 * also sets the "isedit" flag, which onResume reads and clears once to show the edit bar. The
 * camera and "more" entries skip the storage request and use only runIfPermitted.
 */
package com.zalvanix.oueyeyxs.camera

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.PermissionUtils
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks
import com.app.home.StickerAdapter
import com.app.home.StickerEditActivity
import com.main.ui.base.BaseFragment
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R

class CameraHomeFragment : BaseFragment() {
    /**
     * Drawable resource ids handed to toolAdapter in initView, one grid cell per id.
     */
    private val toolIds = mutableListOf<Int>()
    private val titledItems = mutableListOf<TitledItem>()
    private val toolAdapter = StickerAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_camera_home
    }

    /**
     * Runs at construction, so toolIds is already full when initView calls setList.
     */
    init {
        toolIds.add(R.mipmap.gg_bg_shebao)
        toolIds.add(R.mipmap.gg_bg_wfpicture)
        toolIds.add(R.mipmap.gg_bg_jiaozhuhb)
        toolIds.add(R.mipmap.gg_bg_skbg)

        titledItems.add(TitledItem(4, false, "会议记录"))
        titledItems.add(TitledItem(7, false, "专属日历"))
        titledItems.add(TitledItem(6, false, "时间水印"))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initData() {

    }


    override fun onResume() {
        super.onResume()
        // Read then cleared, so the edit bar appears only on the first resume after initView sets
        // the flag. Later resumes skip it until initView runs again.
        if (Prefs.getBoolean("isedit")) {
            Prefs.putBoolean("isedit", false)
            PermissionUtils.showEditBar(requireActivity(), requireView().findViewById(R.id.fy_edit))
        }

    }

    /**
     * Codes come from openWithPermission callers. 10 opens PicturePickerActivity with no extra,
     * and 13 opens ImagePickerActivity with type=13. A code with no branch, such as 12, does
     * nothing.
     */
    private fun navigateTo(target:Int) {
        when(target){
            10-> startActivity(Intent(requireActivity(), PicturePickerActivity::class.java))
            11-> startActivity(Intent(requireActivity(), ImagePickerActivity::class.java).also { it.putExtra("type",11) })
            13-> startActivity(Intent(requireActivity(), ImagePickerActivity::class.java).also { it.putExtra("type",13) })
            14-> startActivity(Intent(requireActivity(), ImagePickerActivity::class.java).also { it.putExtra("type",14) })
            15-> startActivity(Intent(requireActivity(), ImagePickerActivity::class.java).also { it.putExtra("type",15) })
        }
    }
    @SuppressLint("CheckResult")
    private fun openWithPermission(editType:Int) {
            // Uses request code 1. Navigation happens only in the callback, and only when
            // runIfPermitted lets it through.
            PermissionUtils.requestPermissions(
                requireActivity(),
                PermissionUtils.getStoragePermissions(),
                1
            ) {
                PermissionUtils.runIfPermitted(requireActivity()) {
                    navigateTo(editType)
                }
            }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView() {
        // Consumed by onResume, which runs after this.
        Prefs.putBoolean("isedit", true)

        StatusBarHelper.setStatusBarPadding(requireActivity(), requireView().findViewById(R.id.edit_camera_top_all))


        ViewClicks.bindClick(requireView().findViewById(R.id.home_camera_image_Lengths)) {
            openWithPermission(10)
        }
        ViewClicks.bindClick(requireView().findViewById(R.id.ll_cj)) {
            openWithPermission(11)
        }
        ViewClicks.bindClick(requireView().findViewById(R.id.ll_wz)) {
            openWithPermission(13)
        }
        ViewClicks.bindClick(requireView().findViewById(R.id.ll_hb)) {
            openWithPermission(15)
        }
        ViewClicks.bindClick(requireView().findViewById(R.id.ll_9gg)) {
            // Camera launches are gated by runIfPermitted alone, with no storage request first.
            PermissionUtils.runIfPermitted(requireActivity()) {
                startActivity(Intent(requireActivity(), CameraActivity::class.java))
            }
        }
        ViewClicks.bindClick(requireView().findViewById(R.id.fl_xksy)) {
            PermissionUtils.runIfPermitted(requireActivity()) {
                startActivity(Intent(requireActivity(), CameraActivity::class.java))
            }
        }
        // 查看更多工具
        ViewClicks.bindClick(requireView().findViewById(R.id.tv_jmtz_more)) {
            PermissionUtils.runIfPermitted(requireActivity()) {
                startActivity(Intent(requireActivity(), StickerEditActivity::class.java).putExtra("edit_more_type", 1))
            }

        }
        // Four columns, laid out vertically, so the four toolIds fill exactly one row.
        requireView().findViewById<RecyclerView>(R.id.recycler_jmtz_list).layoutManager= GridLayoutManager(requireActivity(), 4).apply { orientation = LinearLayoutManager.VERTICAL }
        requireView().findViewById<RecyclerView>(R.id.recycler_jmtz_list).adapter = toolAdapter
        // The position arguments are ignored, so any grid item opens navigateTo code 14.
        toolAdapter.setOnItemClickListener { _, _, _ ->
            openWithPermission(14)
        }
        toolAdapter.setList(toolIds)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
