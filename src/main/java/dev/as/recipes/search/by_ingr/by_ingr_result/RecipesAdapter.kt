/*
 * Shows recipes found by an ingredient search as a list, with the matched ingredient names
 * highlighted and a matched/total badge on each row. The hosting screen swaps recipes and ingrs
 * directly and then calls notifyDataSetChanged, because the adapter never refreshes itself. Each
 * row is an ItemHolder whose bind reads both lists. A tap passes the recipe's serverId to
 * itemClickListener, which may be null.
 */
package dev.`as`.recipes.search.by_ingr.by_ingr_result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.SearchRecipeByIngrUI

import java.util.Locale

internal class RecipesAdapter(var recipes: List<SearchRecipeByIngrUI>,
                              var ingrs: List<String>,
                              var itemClickListener: ((Long) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = recipes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bind(recipes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.recipe_item_layout, parent, false))
    }

    private inner class ItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.recipe_name)
        var ingredients: TextView = itemView.findViewById(R.id.recipe_ingredients)
        var image: ImageView = itemView.findViewById(R.id.recipe_image)
        var ingrsCount: TextView = itemView.findViewById(R.id.ingrs_count)
        var countContainer: View = itemView.findViewById(R.id.ingrs_count_container)

        fun bind(recipe: SearchRecipeByIngrUI) {
            name.text = recipe.name
            // An empty ingrs list means no highlighting and no count badge, only the plain
            // lowercased ingredient text.
            if (ingrs.isNotEmpty()) {
                // The text and the entries of ingrs are both lowercased before matching.
                val ingredientsShot: String = recipe.ingredientsShot.lowercase()
                var ingredientsColored: String = ingredientsShot
                for (ingr in ingrs.map { it.lowercase() }) {
                    if (ingredientsColored.contains(ingr)) {
                        // String.replace wraps every occurrence, so the ingredient "egg" in "egg,
                        // eggplant" becomes two green spans, one of them inside eggplant.
                        ingredientsColored = ingredientsColored.replace(ingr, "<font color='#00C705'>$ingr</font>")
                    }
                }
                ingredients.text = HtmlCompat.fromHtml(ingredientsColored, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // This is the share of matched ingredients. For example, 3 of 4 gives 0.75 and a
                // yellow badge, 1 of 4 gives 0.25 and orange, and only an exact 4 of 4 is green.
                // With an empty ingredients list and no matches, 0/0 is NaN, which fails both
                // comparisons and falls through to orange.
                val fraction = recipe.matchedIngredients.toFloat() / recipe.ingredients.size.toFloat()
                when {
                    fraction == 1.0f -> {
                        countContainer.setBackgroundResource(R.color.colorGreen)
                    }
                    fraction >= 0.5f -> {
                        countContainer.setBackgroundResource(R.color.colorYellow)
                    }
                    else -> {
                        countContainer.setBackgroundResource(R.color.colorOrange)
                    }
                }
                ingrsCount.text = String.format(Locale.getDefault(),
                        "%d/%d",
                        recipe.matchedIngredients,
                        recipe.ingredients.size)
                countContainer.visibility = View.VISIBLE
            } else ingredients.text = recipe.ingredientsShot.lowercase()

            AppUtils.setImageForList(image, recipe.serverId)
            // The listener is read at tap time, so after it is cleared, existing rows ignore taps.
            itemView.setOnClickListener { itemClickListener?.invoke(recipe.serverId) }
        }
    }
}
