/*
 * Binds a grid of ImageItem values, picking the layout from each item's view type: type 1 is an
 * image with a check mark, and type 2 is an empty row. The image view R.id.checked is registered
 * for child clicks, so taps on it go to the child click listener and not the item click listener.
 */
package com.zalvanix.oueyeyxs.adapter

import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvanix.iuyeeyxs.ImageItem
import com.yx.camera.tiantian.R
import common.tracking.tracking.ViewVisibilityHelper

class CheckableImageAdapter(list: MutableList<ImageItem>, mode: Int) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_puzzle_image)
        addItemType(2, R.layout.item_picker_empty)

        addChildClickViewIds(R.id.checked)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // Only view types 1 and 2 are bound here, and rows of any other type keep their layout as
        // inflated.
        when (holder.itemViewType) {
            1 -> {
                val ivImage = holder.getView<ImageView>(R.id.checked)
                val ivCheck = holder.getView<ImageView>(R.id.iv_checked_mark)
                // The placeholder and the error image use one drawable, so a failed load looks the
                // same as one still in progress.
                Glide.with(context)
                    .load(item.url)
                    .apply(RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.glide_error_img)
                        .error( R.mipmap.glide_error_img )
                    )
                    .into(ivImage)

                // Same drawable pair as SelectableImageAdapter: R.mipmap.ic_check_on when checked,
                // R.mipmap.ic_check_off when not.
                if (item.isChecked) {
                    ViewVisibilityHelper.setImageRes(ivCheck, R.mipmap.ic_check_on)
                } else {
                    ViewVisibilityHelper.setImageRes(ivCheck, R.mipmap.ic_check_off)
                }
            }
            2 -> {
                // Empty rows collapse to zero height.
                val rl = holder.getView<FrameLayout>(R.id.fl)
                // The changed params are assigned back so the view lays itself out again at height
                // 0.
                val layoutParams = rl.layoutParams
                layoutParams.height = 0
                rl.layoutParams = layoutParams
            }
        }
    }
}
