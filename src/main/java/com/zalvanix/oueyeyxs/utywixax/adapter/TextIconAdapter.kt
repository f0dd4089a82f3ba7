/*
 * Binds AgreementOpener items, imported under the alias TextIcon, into item_text_icon rows, the
 * same layout CardAdapter uses, setting the label text and icon resource.
 */
package com.zalvanix.oueyeyxs.utywixax.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.data.cache.model.AgreementOpener as TextIcon
import com.yx.camera.tiantian.R

class TextIconAdapter : BaseQuickAdapter<TextIcon, BaseViewHolder>(R.layout.item_text_icon) {
    override fun convert(holder: BaseViewHolder, item: TextIcon) {
        holder.setText(R.id.text, item.text)
        holder.setImageResource(R.id.icon, item.icon)
    }
}
