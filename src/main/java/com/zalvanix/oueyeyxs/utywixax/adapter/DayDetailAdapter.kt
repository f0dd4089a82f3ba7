/*
 * Fills item_day_detail rows from a DayItem: day and lunar text from its date, a title capped in
 * length, and three images whose null sources fall back to fixed resources and labels.
 */
package com.zalvanix.oueyeyxs.utywixax.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.core.data.cache.model.DayItem
import app.location.tracking.DefaultValues
import com.yx.camera.tiantian.R

class DayDetailAdapter : BaseQuickAdapter<DayItem, BaseViewHolder>(R.layout.item_day_detail) {
    override fun convert(holder: BaseViewHolder, item: DayItem) {
        // date and title must be non-null, as they are read with !!; date needs at least three
        // elements, and element 2 is shown alone as the day.
        holder.setText(R.id.day_, item.date!![2].toString())
        holder.setText(R.id.day_lunar, "/" + item.date!![1] + "月 " + DefaultValues.lunarText(item.date!![0], item.date!![1], item.date!![2]))
        // Titles over 12 characters become their first 12 plus "...", so 15 characters show 12 and
        // an ellipsis; exactly 12 show whole.
        if (item.title!!.length > 12) {
            holder.setText(R.id.title, item.title!!.substring(0, 12) + "...")
        } else {
            holder.setText(R.id.title, item.title)
        }
        if (item.card != null) {
            holder.setImageResource(R.id.icon, item.card!!.icon)
            holder.setText(R.id.weather_, item.card!!.text)
        } else {
            holder.setImageResource(R.id.icon, R.mipmap.icon7)
            holder.setText(R.id.weather_, "晴天")
        }
        if (item.textIcon != null) {
            holder.setImageResource(R.id.icon_, item.textIcon!!.icon)
            holder.setText(R.id.day_lunar_, item.textIcon!!.text)
        } else {
            holder.setImageResource(R.id.icon_, R.mipmap.img1)
            holder.setText(R.id.day_lunar_, "幸福")
        }
        if (item.iconItem != null) {
            holder.setImageResource(R.id.image, item.iconItem!!.icon)
        } else {
            holder.setImageResource(R.id.image, R.mipmap.img)
        }
    }
}
