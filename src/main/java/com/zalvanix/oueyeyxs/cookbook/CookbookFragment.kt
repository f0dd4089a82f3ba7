/*
 * Shows the stored recipes in a RecyclerView and swaps to an empty-state layout when the store
 * holds none. Adding, editing and deleting each pass through PermissionUtils.showConfirm before
 * their dialog opens, and each dialog's callback calls refreshList so the list is read again from
 * RecipeStore. The "isFirst2" preference is set true in onInvisible and cleared in onResume, so
 * the popup shows once per return to the page. initView must attach the adapter before calling
 * refreshList, because refreshList feeds data to it.
 */
package com.zalvanix.oueyeyxs.cookbook

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.main.ui.base.BaseFragment
import com.yx.camera.tiantian.R
import app.common.PermissionUtils
import app.cookbook.recipe.ConfirmDialog
import app.cookbook.recipe.dialog.DayItem
import app.cookbook.recipe.CookbookEntry as Recipe
import app.cookbook.recipe.CookbookStore as RecipeStore
import app.location.tracking.DefaultValues
import app.location.tracking.Prefs
import app.location.tracking.StatusBarHelper
import app.location.tracking.ClickBinder as ViewClicks

class CookbookFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_cookbook

    /**
     * Null until initView runs; refreshList uses a safe call, so an earlier call only toggles
     * visibility and loads no rows.
     */
    var adapter: GroupAdapter? = null

    override fun initView() {
        StatusBarHelper.applyTopPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setLightStatusBar(requireActivity(), false)
        // Label prefix followed by the date string from DefaultValues.today().
        requireView().findViewById<TextView>(R.id.tv_time).text = "时间：" + DefaultValues.today()
        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager = LinearLayoutManager(requireActivity())
        adapter = GroupAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).adapter = adapter

        // Runs after the adapter is attached, so the first load reaches it.
        refreshList()
        adapter?.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        // The add path builds DayItem with only the activity, unlike the edit path, which passes
        // the clicked recipe.
        ViewClicks.bind(requireView().findViewById<ImageView>(R.id.iv_add), object : ViewClicks.ClickListener {
            override fun onClick() {
                val activity = requireActivity()
                PermissionUtils.showConfirm(activity) {
                    val dialog = DayItem(requireActivity())
                    dialog.setCallback(object : DayItem.ActionCallback {
                        override fun onAction() {
                            refreshList()
                        }
                    })
                    dialog.show()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The popup is shown once until the page becomes invisible again
        if (Prefs.getBoolean("isFirst2")) {
            Prefs.putBoolean("isFirst2", false)
            // The popup is placed in the fl_n container of this fragment's view.
            PermissionUtils.showPopup(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_n))
        }
    }

    override fun onInvisible() {
        // Re-arms the flag so the next onResume shows the popup again.
        Prefs.putBoolean("isFirst2", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onBackClick(view: View) {
        requireActivity().finish()
    }

    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every adapter item is a Recipe; any other type throws
        // ClassCastException.
        val item = adapter.getItem(position) as Recipe
        when (view.id) {
            // Delete the recipe after confirmation
            R.id.delete_btn -> {
                val activity = requireActivity()
                PermissionUtils.showConfirm(activity) {
                    val dialog = ConfirmDialog(requireActivity())
                    dialog.setOnClickListen(object : ConfirmDialog.OnClickListen {
                        override fun onSure() {
                            // Removes the item captured when the row was clicked, then reloads so
                            // the removed row disappears. If it was the last row, the empty state
                            // shows.
                            RecipeStore.remove(item)
                            refreshList()
                        }
                    })
                    dialog.show()
                }
            }
            // Edit the recipe
            R.id.ingredients_edit -> {
                val activity = requireActivity()
                PermissionUtils.showConfirm(activity) {
                    // Passing the clicked recipe is what separates this from the add dialog.
                    val dialog = DayItem(requireActivity(), item)
                    dialog.setCallback(object : DayItem.ActionCallback {
                        override fun onAction() {
                            refreshList()
                        }
                    })
                    dialog.show()
                }
            }
        }
    }

    fun refreshList() {
        // Reads the store once for the size check and again for the data. In the empty branch the
        // adapter keeps its previous rows, but the RecyclerView is hidden.
        if (RecipeStore.load().size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_cookbook).visibility = View.VISIBLE
            adapter?.setNewData(RecipeStore.load())
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_cookbook).visibility = View.GONE
        }
    }
}
