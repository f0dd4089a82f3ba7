/*
 * Shows each String item in the imageView of adapter_item_image by loading it through Glide,
 * center-cropped, with one mipmap used both while loading and on failure.
 */
package com.zalvanix.oueyeyxs.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val requestOptions =
            RequestOptions().centerCrop().placeholder(R.mipmap.glide_error_img)
                .error(R.mipmap.glide_error_img)
        // Glide is bound to the adapter's context, and each bind starts a new load into the
        // recycled ImageView.
        Glide.with(context).load(item).apply(requestOptions).into(holder.getView<ImageView>(R.id.imageView))
    }
}
