/*
 * Shows each AgreementDialog item as a single image in an item_icon row, setting the image view
 * from the item's icon resource on every bind.
 */
package com.zalvanix.oueyeyxs.utywixax.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.data.cache.model.AgreementDialog
import com.yx.camera.tiantian.R

class IconAdapter : BaseQuickAdapter<AgreementDialog, BaseViewHolder>(R.layout.item_icon) {
    override fun convert(holder: BaseViewHolder, item: AgreementDialog) {
        holder.setImageResource(R.id.image, item.icon)
    }
}
