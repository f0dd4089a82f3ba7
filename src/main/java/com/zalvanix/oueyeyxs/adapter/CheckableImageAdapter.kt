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

/**
 * Check state is read from item.isChecked, so it follows the item when the list changes.
 */
class CheckableImageAdapter(list: MutableList<ImageItem>, mode: Int) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(list) {

    init {
        addItemType(1, 2131427495)
        addItemType(2, 2131427485)

        // Only the image is registered for child clicks. Flipping isChecked and rebinding the row
        // is up to the listener.
        addChildClickViewIds(2131231016)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        when (holder.itemViewType) {
            1 -> {
                val ivImage = holder.getView<ImageView>(2131231016)
                val ivCheck = holder.getView<ImageView>(2131231017)
                Glide.with(context)
                    .load(item.url)
                    .apply(RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.glide_error_img)
                        .error( R.mipmap.glide_error_img )
                    )
                    .into(ivImage)

                // Same drawable pair as SelectableImageAdapter: 2131492867 when checked,
                // 2131492868 when not.
                if (item.isChecked) {
                    ViewVisibilityHelper.setImageRes(ivCheck, 2131492867)
                } else {
                    ViewVisibilityHelper.setImageRes(ivCheck, 2131492868)
                }
            }
            // Other view types bind nothing.
            2 -> {
                // Empty rows collapse to zero height.
                val rl = holder.getView<FrameLayout>(R.id.fl)
                val layoutParams = rl.layoutParams
                layoutParams.height = 0
                rl.layoutParams = layoutParams
            }
        }
    }
}
