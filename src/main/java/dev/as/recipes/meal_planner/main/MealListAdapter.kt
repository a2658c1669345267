/*
 * Shows a list of MealItemUi entries as RecyclerView rows built from the item_meal layout. The
 * list is swapped wholesale through update. Each bound row loads its image through AppUtils using
 * the adapter's networkHelper, shows the name and a meal-type label, and reports the item's
 * serverId to itemClickListener when tapped.
 */
package dev.`as`.recipes.meal_planner.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.RecipeMapper

class MealListAdapter(var networkHelper: NetworkHelper, var itemClickListener: ((Long) -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced, not copied, by update; it starts empty, so getItemCount returns 0 before the first
     * update.
     */
    private var items: List<MealItemUi> = mutableListOf()

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.meal_name)
        private val mealType: TextView = itemView.findViewById(R.id.meal_type)
        private val mealImage: ImageView = itemView.findViewById(R.id.meal_image)

        fun bindTo(mealItem: MealItemUi) {
            AppUtils.setImageForMostPopular(mealImage, mealItem.serverId, networkHelper)
            name.setText(mealItem.name)
            mealType.setText(RecipeMapper.getStringByMealType(itemView.context, mealItem.typeInt))
            // Set on every bind because holders are recycled; a null itemClickListener makes taps
            // do nothing.
            itemView.setOnClickListener { itemClickListener?.invoke(mealItem.serverId) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_meal, parent, false)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as ItemHolder).bindTo(items[position])

    override fun getItemCount(): Int = items.size

    fun update(meals: List<MealItemUi>) {
        items = meals
        // A full refresh that rebinds every visible row, with no per-item change animation.
        notifyDataSetChanged()
    }

    companion object {
        const val TYPE_BREAKFAST = 1
        const val TYPE_LUNCH = 2
        const val TYPE_AFTERNOONSNACK = 3
        const val TYPE_DINNER = 4
    }
}
