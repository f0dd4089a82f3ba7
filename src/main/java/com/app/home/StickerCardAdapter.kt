/*
 * Binds each selectable item to the common frame card: its color string fills the card background
 * and its selection flag toggles the badge overlay.
 */
package com.app.home

import android.graphics.Color
import androidx.cardview.widget.CardView
import app.ui.editor.model.SelectState as StickerCardItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class StickerCardAdapter : BaseQuickAdapter<StickerCardItem, BaseViewHolder>(R.layout.common_frame_card_item) {
    override fun convert(holder: BaseViewHolder, item: StickerCardItem) {
        // Color.parseColor throws IllegalArgumentException on an unparsable string, so every
        // item's color must be a valid color such as "#FFFFFF".
        holder.getView<CardView>(R.id.card_frame_item).setCardBackgroundColor(Color.parseColor(item.color))
        // A null isSelected throws here, so every item needs isSelected set.
        holder.setVisible(R.id.iv_frame_badge, item.isSelected!!)
    }
}
