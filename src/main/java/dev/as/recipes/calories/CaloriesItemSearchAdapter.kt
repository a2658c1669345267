/*
 * Shows a plain, unpaged list of calorie items, such as search results, with the same row layout
 * and text format as the paged adapter but no sort highlighting. refresh replaces the whole list
 * and notifies the view, and getItemCount and onBindViewHolder then read from that list. Every row
 * is bound from a non-null item, so this holder needs no clear step.
 */
package dev.`as`.recipes.calories

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.utils.AppUtils
import java.util.ArrayList

class CaloriesItemSearchAdapter() : RecyclerView.Adapter<CaloriesItemSearchAdapter.ItemHolder>() {

    /**
     * Starts empty, so the list shows zero rows until refresh is first called.
     */
    var items: List<CalorieItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bindTo(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calories, parent, false)
        return ItemHolder(view)
    }

    /**
     * The passed list is stored by reference. notifyDataSetChanged redraws every visible row
     * without diffing, so even a one-item change rebinds all of them.
     */
    fun refresh(items: List<CalorieItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * A nested class rather than an inner one, because binding needs no state from the adapter.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.calorie_img)
        var name: TextView = itemView.findViewById(R.id.calorie_name)
        var protein: TextView = itemView.findViewById(R.id.calories_p)
        var fat: TextView = itemView.findViewById(R.id.calories_f)
        var carb: TextView = itemView.findViewById(R.id.calories_c)
        var calorific: TextView = itemView.findViewById(R.id.calorific_value)

        private val textGrams = itemView.context.getString(R.string.grams)
        private val textKCal = itemView.context.getString(R.string.ccal)
        private val text1Portion = itemView.context.getString(R.string.portion_1)
        private val text100Grams = itemView.context.getString(R.string.grams_100)

        @SuppressLint("SetTextI18n")
        fun bindTo(calorieItem: CalorieItem) {
            AppUtils.setCalorieImage(image, calorieItem)
            // Category 27 is given per portion, all others per 100 grams
            if (calorieItem.calorieCatId == 27L) {
                name.text = calorieItem.name + " " + text1Portion
            } else {
                name.text = calorieItem.name + " " + text100Grams
            }
            // All four values are shown as plain text, whatever the sort order of the paged list.
            protein.text = calorieItem.protein.toString() + " " + textGrams
            fat.text = calorieItem.fat.toString() + " " + textGrams
            carb.text = calorieItem.carbohydrate.toString() + " " + textGrams
            calorific.text = calorieItem.calorificValue.toString() + " " + textKCal
        }
    }

}
