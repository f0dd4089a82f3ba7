/*
 * Shows a list of image strings loaded with Glide, each with a mark that asks DeleteListener to
 * remove that row.
 */
package com.zalvanix.oueyeyxs.adapter

import android.widget.ImageView
import app.location.tracking.ClickBinder as ViewClicks
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class ImagePreviewAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_preview_image) {

    var deleteListener: DeleteListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val requestOptions = RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.glide_error_img)
            .error( R.mipmap.glide_error_img )
        Glide.with(context)
            .load(item)
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.iv_preview_image))

        ViewClicks.bind(holder.getView(R.id.iv_mark), object : ViewClicks.ClickListener {
            override fun onClick() {
                // The position is read when the tap happens, not when the row is bound, so it
                // reflects earlier insertions or removals. The adapter removes nothing itself and
                // leaves that to the listener.
                deleteListener?.delete(holder.adapterPosition)
            }
        })
    }

    interface DeleteListener {
        fun delete(pos: Int)
    }
}
