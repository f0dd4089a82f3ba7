/*
 * Shows each Int item as a drawable resource id in the image view of one sticker card, so the list
 * holds resource ids and not bitmaps.
 */
package com.app.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class StickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.sticker_card_item) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.iv_puzzle_sticker, item)
    }
}
