/*
 * Binds saved recipes to list rows that show the name, a thumbnail and a short ingredients
 * summary, and reports row taps and delete taps to a MyRecipeClickListener. The backing list is
 * replaced wholesale by update, and each holder looks up its current item in that list at click
 * time.
 */
package dev.`as`.recipes.my_recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.utils.AppUtils

/**
 * recipes is cleared and refilled in place by update, so the list passed in here is modified too.
 */
class MyRecipesAdapter(
    private val recipes: MutableList<MyRecipeLight>,
    var listener: MyRecipeClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val recipeWithIngredients = recipes[position]
        // The cast holds because onCreateViewHolder only ever returns ItemHolder.
        val itemHolder = holder as ItemHolder
        itemHolder.name.text = recipeWithIngredients.recipe?.name
        itemHolder.timeText.visibility = View.GONE
        itemHolder.timeIcon.visibility = View.GONE
        // The calories text view carries the ingredients summary, while the time views stay
        // hidden.
        itemHolder.caloriesText.text = recipeWithIngredients.ingredientsShot
        AppUtils.setThumbImage(itemHolder.image, recipes[position].recipe)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recipe_fav_item_layout, parent, false)
        // Each holder keeps the listener the adapter had when the holder was created, so later
        // changes to adapter.listener do not reach holders that already exist.
        return ItemHolder(view, listener)
    }

    interface MyRecipeClickListener {
        fun onItemClicked(recipeWithIngredients: MyRecipeLight)

        fun onRemoveClick(recipeWithIngredients: MyRecipeLight, position: Int)
    }

    private inner class ItemHolder(itemView: View, var listener: MyRecipeClickListener?) :
        RecyclerView.ViewHolder(
            itemView
        ), View.OnClickListener {
        var name: TextView
        var image: ImageView
        var timeIcon: View
        var caloriesIcon: View
        var timeText: TextView
        var caloriesText: TextView
        var removeButton: View

        init {
            itemView.setOnClickListener(this)
            name = itemView.findViewById(R.id.favorite_title)
            image = itemView.findViewById(R.id.recipe_image)
            timeIcon = itemView.findViewById(R.id.time_icon)
            caloriesIcon = itemView.findViewById(R.id.calories_icon)
            timeText = itemView.findViewById(R.id.time_text)
            caloriesText = itemView.findViewById(R.id.calories_text)
            removeButton = itemView.findViewById(R.id.delete_from_fav)
            removeButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // NO_POSITION occurs when the holder is not bound to an item, for example during a
            // pending update, and indexing recipes with it would throw.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            if (v.id == R.id.delete_from_fav) {
                if (listener != null) listener!!.onRemoveClick(
                    recipes[bindingAdapterPosition],
                    bindingAdapterPosition
                )
            } else if (listener != null) {
                listener!!.onItemClicked(recipes[bindingAdapterPosition])
            }
        }
    }

    fun update(newRecipes: List<MyRecipeLight>) {
        recipes.clear()
        recipes.addAll(newRecipes)
        // Every row is rebound because no finer change notification is computed.
        notifyDataSetChanged()
    }
}
