/*
 * Binds each TitledItem to a cell inflated from zx_item_sticker and picks the picture for
 * im_sticker_title by the item's type. BaseQuickAdapter inflates the row and calls convert each
 * time a row is bound. convert sets no text, only the image resource.
 */
package com.app.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R

/**
 * The layout id passed to the super constructor is inflated for every row, and this class keeps no
 * state of its own.
 */
class StickerTitleAdapter : BaseQuickAdapter<TitledItem, BaseViewHolder>(R.layout.zx_item_sticker) {

    /**
     * Runs on every bind, including when a recycled holder is reused for a different item, so the
     * image is set again each time.
     */
    override fun convert(holder: BaseViewHolder, item: TitledItem) {

        // The checks stop at the first match. Type 1 uses image00000, while a type n from 2 upward
        // uses image00000_n, so type 7 gives image00000_7.
        if (item.type==1){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000)
        }else if (item.type==2){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_2)
        }else if (item.type==3){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_3)
        }
        else if (item.type==4){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_4)
        }
        else if (item.type==5){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_5)
        }
        else if (item.type==6){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_6)
        }
        else if (item.type==7){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_7)
        }
        else if (item.type==8){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_8)
        }
        else if (item.type==9){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_9)
        }
        else if (item.type==10){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_10)
        }
        else if (item.type==11){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_11)
        }
        else if (item.type==12){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_12)
        }
        else if (item.type==13){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_13)
        }
        else if (item.type==14){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_14)
        }
        else if (item.type==15){
            holder.setImageResource(R.id.im_sticker_title,R.mipmap.image00000_15)
        }

    }
}
