/*
 * Lists recipes found by name and colours the part of each title that matches the query. update
 * replaces the whole list and stores the lowercased query. Each bound row uses that query for
 * highlighting and hands it, with the tapped recipe, to itemClickListener. onBindViewHolder casts
 * every holder to ItemHolder, which holds because this adapter only creates ItemHolder rows.
 */
package dev.`as`.recipes.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.Utils

class SearchViewAdapter(var itemClickListener: ((RecipeWithIngredients, String) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val recipes = arrayListOf<RecipeWithIngredients>()
    /**
     * Kept lowercased by update so it can be matched against lowercased titles; while it is empty,
     * titles are shown plain.
     */
    private var searchString = ""

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bindTo(recipes[position])
    }

    fun update(recipes: List<RecipeWithIngredients>, searchString: String?) {

        this.recipes.clear()
        this.recipes.addAll(recipes)
        // A null query keeps the previous one instead of clearing it.
        searchString?.let { this.searchString = it.lowercase() }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_search_by_name, parent, false)
        return ItemHolder(view)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var name: TextView = itemView.findViewById(R.id.title)
        internal var image: ImageView = itemView.findViewById(R.id.recipe_image)
        private var ingrs: TextView = itemView.findViewById(R.id.ingredients)

        internal fun bindTo(recipe: RecipeWithIngredients) {

            // Example: with query "egg", the title "Egg Salad" gets "Egg" coloured, while "Tomato"
            // has no match and shows uncoloured.
            name.text = if (searchString.isNotEmpty()) highlightText(recipe.recipe?.name, searchString, itemView.context) else recipe.recipe?.name

            ingrs.text = recipe.ingredientsShot

            Utils.setThumbImage(image, recipe.recipe)

            itemView.setOnClickListener {

                // The query is read at tap time, so it is the one from the latest update, not the
                // one present when the row was bound.
                itemClickListener?.invoke(recipe, searchString)
            }
        }

        /**
         * Resets the row's text, image and click handler.
         */
        internal fun clear() {

            name.text = null
            image.setImageBitmap(null)
            itemView.setOnClickListener(null)
        }
    }

    // colours the first case-insensitive occurrence of the search text
    private fun highlightText(string: String?, search: String?, context: Context): Spannable {

        val spannable = SpannableString(string)
        if (search != null && search.isNotEmpty()) {
            val colorHighlight = ContextCompat.getColor(context, R.color.colorGreen)

            val lowercase = string?.lowercase()

            // Lowercasing the title makes the match case-insensitive; indexOf gives -1 when the
            // query is absent, which skips the span, and otherwise the span runs from start for
            // the query's length, e.g. 0 to 3 for "egg".
            val start = lowercase?.indexOf(search) ?: 0
            val end = start + search.length

            if (start > -1) spannable.setSpan(ForegroundColorSpan(colorHighlight), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

}
