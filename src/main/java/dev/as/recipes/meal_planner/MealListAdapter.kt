/*
 * RecyclerView adapter that lists planned meals, with each row showing the recipe image, the
 * recipe name and a meal-type label. Callers push a new list through update, which replaces the
 * whole list and redraws every row. onCreateViewHolder inflates item_meal, and ItemHolder binds
 * each entry to that view. Clicking a row passes its recipe to the constructor callback, but only
 * when the meal has recipe data.
 */
package dev.`as`.recipes.meal_planner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.Utils

class MealListAdapter(private val itemClickListener: (recipe: RecipeWithIngredients) -> Unit) :
    androidx.recyclerview.widget.RecyclerView.Adapter<MealListAdapter.ItemHolder>() {
    /**
     * The list starts empty, so getItemCount returns zero before the first update.
     */
    private var items: List<MealDataUIClass> = ArrayList(0)


    override fun getItemCount(): Int {
        return items.size
    }

    fun update(items: List<MealDataUIClass>?) {
        // A null list is ignored, and the current rows stay shown.
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: MealListAdapter.ItemHolder, position: Int) {
        val meal: MealDataUIClass? = items[position]
        if (meal != null) {
            holder.bindTo(meal)
        } else holder.clear()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MealListAdapter.ItemHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_meal, parent, false)
        return ItemHolder(v)
    }


    inner class ItemHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.meal_name)
        private val mealType: TextView = itemView.findViewById(R.id.meal_type)
        private val mealImage: ImageView = itemView.findViewById(R.id.meal_image)

        fun bindTo(meal: MealDataUIClass) {
            Utils.setFullImage(mealImage, meal.recipeWithIngredients?.recipe)
            name.text = meal.recipeWithIngredients?.recipe?.name
            // A null plan type is labelled as breakfast (code 1).
            mealType.text = getStringByMealType(
                itemView.context,
                meal.mealPlanItem.type ?: TYPE_BREAKFAST
            )
            // Rows without recipe data ignore clicks.
            itemView.setOnClickListener { v: View? ->
                meal.recipeWithIngredients?.let { itemClickListener(it) }
            }
        }

        /**
         * Resets every view and the click handler so that a recycled holder shows nothing stale.
         */
        fun clear() {
            name.text = null
            mealType.text = null
            mealImage.setImageBitmap(null)
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Integer meal type codes, passed to getStringByMealType to pick a label.
     */
    companion object{
        //Constants
        const val TYPE_BREAKFAST = 1
        const val TYPE_LUNCH = 2
        const val TYPE_AFTERNOONSNACK = 3
        const val TYPE_DINNER = 4
    }

}
