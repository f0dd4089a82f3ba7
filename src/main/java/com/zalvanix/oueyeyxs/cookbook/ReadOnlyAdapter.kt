/*
 * Shows one Ingredient per row as a display-only pair of name and amount fields, styled by its
 * checked flag. Checked rows show delete_visible with list_color2 text and one icon. Unchecked
 * rows hide it and use list_color1 and the other icon.
 */
package com.zalvanix.oueyeyxs.cookbook

import android.content.Context
import android.widget.EditText
import app.cookbook.recipe.Ingredient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class ReadOnlyAdapter(
    mcontext: Context,
) : BaseQuickAdapter<Ingredient, BaseViewHolder>(R.layout.item_ingredient_list) {

    init {
        addChildClickViewIds(R.id.checkView)
    }

    override fun convert(holder: BaseViewHolder, item: Ingredient) {
        // Both branches set the same four properties, so a recycled row never keeps the look of
        // the item it showed before.
        if (item.isChecked)
        {
            holder.setGone(R.id.delete_visible,false)
            holder.setTextColor(R.id.ingredient,context.getColor(R.color.list_color2))
            holder.setTextColor(R.id.amount,context.getColor(R.color.list_color2))
            holder.setImageResource(R.id.checkView,R.drawable.baseline_category_24)
        }
        else
        {
            holder.setGone(R.id.delete_visible,true)
            holder.setTextColor(R.id.ingredient,context.getColor(R.color.list_color1))
            holder.setTextColor(R.id.amount,context.getColor(R.color.list_color1))
            holder.setImageResource(R.id.checkView,R.drawable.baseline_categories_24)
        }
        val ingredientEd = holder.getView<EditText>(R.id.ingredient)
        val amountEd = holder.getView<EditText>(R.id.amount)
        // Disabled so the fields cannot be edited in this list; their text is still set below.
        ingredientEd.isEnabled = false
        amountEd.isEnabled = false

        ingredientEd.setText(item.name)
        amountEd.setText(item.amount)
    }
}
