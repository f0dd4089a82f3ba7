/*
 * Renders each Int item as a drawable resource id in the puzzle image view of a frame card.
 */
package com.app.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class StickerImageAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.puzzle_image_frame_card_item) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_puzzle_image, item)
    }
}
