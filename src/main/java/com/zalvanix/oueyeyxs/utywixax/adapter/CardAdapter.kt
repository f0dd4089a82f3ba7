/*
 * Binds each CardItem to a row inflated from item_text_icon, putting its text into the text view
 * and its drawable resource into the icon view.
 */
package com.zalvanix.oueyeyxs.utywixax.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.data.cache.model.CardItem
import com.yx.camera.tiantian.R

class CardAdapter : BaseQuickAdapter<CardItem, BaseViewHolder>(R.layout.item_text_icon) {
    override fun convert(holder: BaseViewHolder, item: CardItem) {
        holder.setText(R.id.text, item.text)
        holder.setImageResource(R.id.icon, item.icon)
    }
}
