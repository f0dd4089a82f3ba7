/*
 * Binds each Ingredient to an editable row styled like ReadOnlyAdapter but with the edit colours,
 * and writes typed text straight back into the bound item. Each bind stamps the fields with the
 * row position and swaps in new TextWatchers that capture the current item. Only after that does
 * it set the text.
 */
package com.zalvanix.oueyeyxs.cookbook

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.cookbook.recipe.Ingredient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class TextEditAdapter(
    mcontext: Context,
) : BaseQuickAdapter<Ingredient, BaseViewHolder>(R.layout.item_ingredient_edit_list) {

    init {
        addChildClickViewIds(R.id.checkView, R.id.delete_btn)
    }

    override fun convert(holder: BaseViewHolder, item: Ingredient) {
        if (item.isChecked)
        {
            holder.setGone(R.id.delete_visible,false)
            holder.setTextColor(R.id.ingredient,context.getColor(R.color.edit_color2))
            holder.setTextColor(R.id.amount,context.getColor(R.color.edit_color2))
            holder.setImageResource(R.id.checkView,R.drawable.baseline_category_24)
        }
        else
        {
            holder.setGone(R.id.delete_visible,true)
            holder.setTextColor(R.id.ingredient,context.getColor(R.color.edit_color1))
            holder.setTextColor(R.id.amount,context.getColor(R.color.edit_color1))
            holder.setImageResource(R.id.checkView,R.drawable.baseline_categories_24)
        }
        val ingredientEd = holder.getView<EditText>(R.id.ingredient)
        val amountEd = holder.getView<EditText>(R.id.amount)
        // The tag marks the row position the view is bound to, so edits are only written back for that row
        ingredientEd.tag = holder.adapterPosition
        amountEd.tag = holder.adapterPosition

        val ingredientWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Writes back only while the field is focused, so the setText calls at the end of
                // convert, which also fire this watcher, do not copy text into the item; a
                // position mismatch skips rows that moved since binding.
                if (ingredientEd.tag == holder.adapterPosition && ingredientEd.hasFocus())
                {
                    // Trimmed on every change, so typing "Salt " stores "Salt" while the field
                    // still shows the space.
                    item.name = ingredientEd.text.toString().trim()
                }
            }
        }
        // A recycled row still carries the watcher of the item it showed before; it is replaced,
        // so typing here changes only this item.
        (ingredientEd.getTag(R.id.ingredient) as? TextWatcher)?.let { ingredientEd.removeTextChangedListener(it) }
        // The watcher is kept under the field's own id as key so the next bind of this view can
        // find and remove it.
        ingredientEd.setTag(R.id.ingredient, ingredientWatcher)
        ingredientEd.addTextChangedListener(ingredientWatcher)

        val amountWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same guard as the name field: amount is stored trimmed, and only from the
                // focused field of a row still at its bound position.
                if (amountEd.tag == holder.adapterPosition && amountEd.hasFocus())
                {
                    item.amount = amountEd.text.toString().trim()
                }
            }
        }
        (amountEd.getTag(R.id.amount) as? TextWatcher)?.let { amountEd.removeTextChangedListener(it) }
        amountEd.setTag(R.id.amount, amountWatcher)
        amountEd.addTextChangedListener(amountWatcher)


        // Runs after both watchers are attached; their focus check keeps this from counting as a
        // user edit.
        ingredientEd.setText(item.name)
        amountEd.setText(item.amount)
    }
}
