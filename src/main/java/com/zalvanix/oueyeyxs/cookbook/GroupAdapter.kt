/*
 * Binds each Recipe to an item_edit_recipe row. It fills in the title and time text, then gives
 * the row's nested list a fresh ReadOnlyAdapter over the recipe's ingredients. Clicking an
 * ingredient flips its checked flag, hands the owning recipe to RecipeStore.update and redraws the
 * nested list.
 */
package com.zalvanix.oueyeyxs.cookbook

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cookbook.recipe.Ingredient
import app.cookbook.recipe.CookbookStore as RecipeStore
import app.cookbook.recipe.CookbookEntry as Recipe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yx.camera.tiantian.R

class GroupAdapter(
     private val mcontext: Context,
) : BaseQuickAdapter<Recipe, BaseViewHolder>(R.layout.item_edit_recipe) {


    init {
        addChildClickViewIds(R.id.delete_btn, R.id.ingredients_edit)
    }

    /**
     * Overwritten on every convert call, so it only ever holds the adapter of the most recently
     * bound row.
     */
    var ingredientAdapter:ReadOnlyAdapter?=null

    override fun convert(holder: BaseViewHolder, item: Recipe) {
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.timeGroup,"时间："+item.time)

        holder.getView<RecyclerView>(R.id.ingredient_group_recycler).layoutManager = LinearLayoutManager(mcontext)
        ingredientAdapter = ReadOnlyAdapter(mcontext)
        holder.getView<RecyclerView>(R.id.ingredient_group_recycler).adapter = ingredientAdapter
        ingredientAdapter?.setList(item.ingredients)

        // Toggling an ingredient saves the whole recipe
        ingredientAdapter?.setOnItemClickListener { adapter, view, position ->
            val ingredient = adapter.getItem(position) as Ingredient
            ingredient.isChecked = !ingredient.isChecked
            RecipeStore.update(item)
            // Rebinding every row lets ReadOnlyAdapter.convert redraw the colours and icon for the
            // new flag.
            adapter.notifyDataSetChanged()
        }
    }
}
