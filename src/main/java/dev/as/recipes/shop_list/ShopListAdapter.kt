/*
 * Shows ShopListWrapper rows and reports taps through ShopItemCallBack: a row tap sends the item's
 * recipeId, and the delete button sends the whole ShopListFull. update replaces the list and
 * rebinds every row. There is a single view type, so every holder is an ItemHolder. A wrapper with
 * missing parts shows empty text instead of failing.
 */
package dev.`as`.recipes.shop_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.ShopListFull

/** The shopping list's rows: product, amount, the recipe it came from (if any) and a remove button. */
class ShopListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Readable from outside, but only update replaces it.
     */
    var items: List<ShopListWrapper> = listOf()
        private set
    private var callBack: ShopItemCallBack? = null

    interface ShopItemCallBack {
        /**
         * The argument is nullable because a wrapper may have no shopListFull.
         */
        fun onIngredientRemoveClick(full: ShopListFull?)
        fun onRecipeClick(recipeId: Long)
    }

    fun setShopItemCallBack(callBack: ShopItemCallBack?) {
        this.callBack = callBack
    }

    /** Replaces the list and rebinds every row. */
    fun update(items: List<ShopListWrapper>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bindTo(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shop_list, parent, false))
    }

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.shop_item_name)
        val count: TextView = itemView.findViewById(R.id.shop_item_count)
        val recipeName: TextView = itemView.findViewById(R.id.shop_item_recipe)
        val delete: View = itemView.findViewById(R.id.shop_item_delete)

        fun bindTo(wrapper: ShopListWrapper) {
            val item = wrapper.shopListFull?.shopListItem
            name.text = item?.name
            count.text = item?.count
            // The recipe's name shows only for a product that came from a recipe the app has.
            val recipe = wrapper.recipeItem?.name
            recipeName.text = recipe
            recipeName.visibility = if (recipe.isNullOrEmpty()) View.GONE else View.VISIBLE

            itemView.setOnClickListener {
                // A product without a recipe id reports 0.
                callBack?.onRecipeClick(item?.recipeId ?: 0)
            }
            delete.setOnClickListener {
                // Ignores taps on a row that no longer has a position; the wrapper captured at
                // bind time is what gets reported.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callBack?.onIngredientRemoveClick(wrapper.shopListFull)
                }
            }
        }
    }
}
