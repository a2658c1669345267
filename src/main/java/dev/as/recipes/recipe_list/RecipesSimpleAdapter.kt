/*
 * Pages recipes into one mutable list that serves as the adapter's data. The caller calls
 * addLoadingFooter before a request, then addRecipes with removeFooter = true when the page
 * arrives, while refreshRecipes swaps the whole list. The footer is an ordinary entry with
 * placeholder fields, so every index, count and click lookup includes it. Each change to the list
 * is followed at once by the matching notify call, so RecyclerView's positions stay in step with
 * the list.
 */
package dev.`as`.recipes.recipe_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.RecipeForListUI

/**
 * A paged list of recipes: name, cooking time, calories and thumbnail per row. While a page
 * loads, the last row can be a footer (an item with isFooter = true) that shows a progress bar.
 */
class RecipesSimpleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only the methods below change this list, and each sends a notification right after the
     * change.
     */
    private val recipes = mutableListOf<RecipeForListUI>()
    private var itemClickListener: ((RecipeForListUI) -> Unit)? = null

    fun setItemClickListener(listener: ((RecipeForListUI) -> Unit)?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = recipes.size

    /**
     * The item's isFooter flag alone decides the row type.
     */
    override fun getItemViewType(position: Int): Int =
        if (recipes[position].isFooter) TYPE_FOOTER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FOOTER) {
            FooterHolder(inflater.inflate(R.layout.item_loading_footer, parent, false))
        } else {
            ItemHolder(inflater.inflate(R.layout.item_recipe_simple, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders have nothing to bind.
        if (holder is ItemHolder) holder.bindTo(recipes[position])
    }

    /**
     * Appends a page. With removeFooter, the loading footer (if any) is taken away first.
     */
    fun addRecipes(newRecipes: List<RecipeForListUI>, removeFooter: Boolean) {
        // The footer goes first so the page lands after the real rows. With removeFooter false and
        // a footer showing, the page would be appended behind the spinner.
        if (removeFooter) removeLoadingFooter()
        // An empty page can still remove the footer, but it inserts nothing and sends no zero-size
        // range.
        if (newRecipes.isEmpty()) return
        // Example: 20 items plus a footer, then a page of 10 with removeFooter true; the footer at
        // 20 is removed, start is 20, and rows 20 to 29 are inserted.
        val start = recipes.size
        recipes.addAll(newRecipes)
        notifyItemRangeInserted(start, newRecipes.size)
    }

    /**
     * Replaces the whole list. Without removeFooter, a footer that was shown stays at the end.
     */
    fun refreshRecipes(newRecipes: List<RecipeForListUI>, removeFooter: Boolean) {
        // Taken before clear so that a footer on screen can be put back after the new items.
        val footer = recipes.lastOrNull()?.takeIf { it.isFooter }
        recipes.clear()
        recipes.addAll(newRecipes)
        if (!removeFooter && footer != null) recipes.add(footer)
        // Old and new rows are not compared, so everything rebinds.
        notifyDataSetChanged()
    }

    /**
     * Adds the progress row at the end, once.
     */
    fun addLoadingFooter() {
        // Keeps at most one footer; repeated calls while loading do nothing.
        if (recipes.lastOrNull()?.isFooter == true) return
        // Its fields don't matter beyond isFooter, because footer rows are never bound.
        recipes.add(RecipeForListUI(0, "", "", "", 0, true))
        notifyItemInserted(recipes.size - 1)
    }

    private fun removeLoadingFooter() {
        // Searches from the end, where the footer sits, and gives -1 when there is none, so the
        // call does nothing without a footer.
        val index = recipes.indexOfLast { it.isFooter }
        if (index >= 0) {
            recipes.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    private class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.recipe_name)
        val time: TextView = itemView.findViewById(R.id.recipe_time)
        val calories: TextView = itemView.findViewById(R.id.recipe_calories)
        val image: ImageView = itemView.findViewById(R.id.recipe_image)

        fun bindTo(recipe: RecipeForListUI) {
            name.text = recipe.name
            // A bare number gets its unit; any other text is shown as it is. Both branches set
            // visibility, since recycled rows keep the previous recipe's state.
            val minutes = recipe.time.trim().toIntOrNull()
            // Example: "45" becomes the minutes plural for 45, while text that isn't a whole
            // number, such as "1 h", is shown unchanged.
            time.text = if (minutes != null) {
                itemView.resources.getQuantityString(R.plurals.plurals_minutes, minutes, minutes)
            } else {
                recipe.time
            }
            // "0" parses to 0, so it is hidden, just like blank text.
            time.visibility = if (recipe.time.isBlank() || minutes == 0) View.GONE else View.VISIBLE
            val kcal = recipe.calorific.trim()
            // "350.5" passes the check and goes into the kcal format as the trimmed text, while
            // "n/a" is shown as it is.
            calories.text = if (kcal.toDoubleOrNull() != null) {
                itemView.context.getString(R.string.kkal_format_detail, kcal)
            } else {
                kcal
            }
            calories.visibility = if (kcal.isEmpty()) View.GONE else View.VISIBLE
            // The thumbnail is chosen by the recipe's serverId.
            AppUtils.setImageForList(image, recipe.serverId)

            // Set on every bind, and the recipe is looked up by position at click time instead of
            // being captured, so the click reports whatever row now holds this view.
            itemView.setOnClickListener {
                // Ignores clicks on a row that is being removed or not yet laid out.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(recipes[position])
                }
            }
        }
    }

    /**
     * onCreateViewHolder treats any type other than TYPE_FOOTER as an item.
     */
    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
