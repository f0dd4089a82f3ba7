/*
 * Binds TitledItem rows into fifteen item_mark layouts, each registered in init under its own type
 * number. Every bind outlines the row when item.select is true and then writes item.title. Types
 * 1, 3, 7, 8 and 13, and any type not listed, also show a remark: the city stored in Prefs under
 * location_city_aoiname, or a fixed label when no city is stored. Selection is kept on the items,
 * so a caller changes select and notifies the adapter to redraw the outline. The remark picks up a
 * new stored city only when the row is bound again.
 */
package com.zalvanix.oueyeyxs.adapter

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garvanix.iuyeeyxs.TitledItem
import com.yx.camera.tiantian.R
import app.location.tracking.Prefs

/**
 * Null is passed as the initial data, so the adapter starts with no items until data is set.
 */
class LocationMultiItemAdapter constructor(context: Context) :
    BaseMultiItemQuickAdapter<TitledItem, BaseViewHolder>(null) {
    @JvmField
    var spanCount = 3


    /**
     * The adapter inflates the layout registered for an item's itemType. A new type needs an entry
     * here; if it has no branch of its own in convert, the else branch binds it.
     */
    init {
        addItemType(1, R.layout.item_mark_1)
        addItemType(2, R.layout.item_mark_2)
        addItemType(3, R.layout.item_mark_3)
        addItemType(4, R.layout.item_mark_4)
        addItemType(5, R.layout.item_mark_5)
        addItemType(6, R.layout.item_mark_6)
        addItemType(7, R.layout.item_mark_7)
        addItemType(8, R.layout.item_mark_8)
        addItemType(9, R.layout.item_mark_9)
        addItemType(10, R.layout.item_mark_10)
        addItemType(11, R.layout.item_mark_11)
        addItemType(12, R.layout.item_mark_12)
        addItemType(13, R.layout.item_mark_13)
        addItemType(14, R.layout.item_mark_14)
        addItemType(15, R.layout.item_mark_15)
        spanCount = spanCount
    }

    /**
     * Runs for every bound row, including recycled holders, so each branch sets the background and
     * title again rather than relying on an earlier bind.
     */
    override fun convert(holder: BaseViewHolder, item: TitledItem) {
        // The view type is the item's registered itemType, so branches 1 to 15 match the layouts
        // registered in init.
        when (holder.itemViewType) {
            1 -> {
                // Selected rows get the 1dp outlined rounded drawable. Resource 0 clears the
                // background, which removes an outline left over on a recycled holder.
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                // The city is read from Prefs on each bind, so a newly stored value appears only
                // when this row is bound again.
                val city = Prefs.getString("location_city_aoiname")
                // TextUtils.isEmpty is true for both null and an empty string, so a missing key
                // and a blank value both show the fixed label.
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }
            // This layout shows only the title; no remark is written for type 2.
            2 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            // Type 3 shares the outline, title and remark binding of type 1.
            3 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                val city = Prefs.getString("location_city_aoiname")
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }
            // Types 4, 5 and 6 bind only the outline and the title.
            4 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            5 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            6 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }

            // Type 7 writes the same stored city or fixed label into its remark as type 1.
            7 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                val city = Prefs.getString("location_city_aoiname")
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }

            // Type 8 repeats the remark binding of type 7, reading Prefs again for this row.
            8 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                val city = Prefs.getString("location_city_aoiname")
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }

            // Types 9 through 12 bind only the outline and the title.
            9 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            10 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            11 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            12 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            // Type 13 is the last registered type that shows the remark.
            13 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                val city = Prefs.getString("location_city_aoiname")
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }
            // Types 14 and 15 bind only the outline and the title, like types 9 through 12.
            14 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            15 -> {
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
            }
            else -> {
                // Any view type outside 1 to 15 is bound like type 1, writing to item_layout,
                // itemTitleText and remark.
                holder.setBackgroundResource(
                    R.id.item_layout,
                    if (!item.select) 0 else R.drawable.ui_shape_1dp_solid_line_mark_with_r_6dp
                )
                holder.setText(R.id.itemTitleText, item.title)
                val city = Prefs.getString("location_city_aoiname")
                if (TextUtils.isEmpty(city)) {
                    holder.setText(R.id.remark, "我在这里")
                } else {
                    holder.setText(R.id.remark, city)
                }
            }
        }

    }
}
