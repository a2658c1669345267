/*
 * Shows recipe rows in a RecyclerView list and, when search ingredients are set, marks them in
 * each row. Each bound row gets the recipe name, a thumbnail and a click handler. If ingrs is
 * non-empty, the lowercased short ingredient text is rendered as HTML with every searched term
 * colored. A matched/total count badge is also shown, with its background chosen by the matched
 * fraction. update swaps the whole content in place and redraws every row.
 */
package dev.`as`.recipes.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.Utils
import java.util.Locale

class RecipesAdapter(var recipes: MutableList<RecipeWithIngredients>,
                     var ingrs: List<String>,
                     var itemClickListener: ((RecipeWithIngredients) -> Unit)?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val recipeWithIngredients = recipes[position]
        (holder as ItemHolder).name.text = recipeWithIngredients.recipe?.name
        if (ingrs.isNotEmpty()) {
            // highlight every searched ingredient in the short ingredients text
            var withColors = recipeWithIngredients.ingredientsShot.toLowerCase()
            ingrs.forEach {
                if (withColors.contains(it)) {
                    // replace wraps every occurrence of the term, not just the first.
                    withColors = withColors.replace(it, "<font color='#00C705'>" + it + "</font>")
                }
            }
            holder.ingredients.text = HtmlCompat.fromHtml(withColors, HtmlCompat.FROM_HTML_MODE_LEGACY)


            // the recipe's timestamp field carries the number of matched ingredients here
            recipeWithIngredients.recipe?.
                    let { r ->
                        recipeWithIngredients.ingredients?.
                                let {
                                    // Float division keeps the fraction exact: 2 matched of 4
                                    // gives 0.5 and yellow, 4 of 4 gives 1.0 and green, and 1 of 4
                                    // gives 0.25 and the primary color.
                                    val fraction = r.timestamp.toFloat() / it.size
                                    when {
                                        fraction == 1f -> holder.countContainer.setBackgroundResource(R.color.colorGreen)
                                        fraction >= 0.5 -> holder.countContainer.setBackgroundResource(R.color.colorYellow)
                                        else -> holder.countContainer.setBackgroundResource(R.color.colorPrimary)
                                    }
                                }
                    }

            // With 3 matched of 5 ingredients the badge reads "3/5".
            holder.ingrsCount.text = String.format(Locale.getDefault(), "%d/%d", recipeWithIngredients.recipe?.timestamp, recipeWithIngredients.ingredients?.size)
            holder.countContainer.visibility = View.VISIBLE
        } else {
            holder.ingredients.text = recipeWithIngredients.ingredientsShot.toLowerCase()
        }
        Utils.setThumbImage(holder.image, recipeWithIngredients.recipe)
        // The lambda captures this row's recipe and reads itemClickListener only at click time, so
        // a listener assigned later still receives clicks.
        holder.itemView.setOnClickListener({
            itemClickListener?.invoke(recipeWithIngredients)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recipe_item_layout, parent, false)
        return ItemHolder(view)
    }

    /**
     * The adapter keeps its own list object and copies into it. Passing recipes itself would empty
     * it at clear before addAll runs.
     */
    fun update(recipes: List<RecipeWithIngredients>) {
        this.recipes.clear()
        this.recipes.addAll(recipes)
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row, so later binds of a recycled row reuse them.
     */
    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var name: TextView = itemView.findViewById(R.id.recipe_name)
        internal var ingredients: TextView = itemView.findViewById(R.id.recipe_ingredients)
        internal var image: ImageView = itemView.findViewById(R.id.recipe_image)
        internal var ingrsCount: TextView = itemView.findViewById(R.id.ingrs_count)
        internal var countContainer: View = itemView.findViewById(R.id.ingrs_count_container)
    }
}
