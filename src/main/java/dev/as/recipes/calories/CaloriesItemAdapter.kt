/*
 * Shows calorie items from a paged list in a RecyclerView and bolds the nutrient column that
 * matches the current sort key. PagedListAdapter receives pages of CalorieItem and uses the
 * supplied DiffUtil callback to work out row changes. onCreateViewHolder inflates item_calories
 * into an ItemHolder, and onBindViewHolder then either fills that holder or clears it. The shared
 * sortState is read on every bind, so a change to sortBy only shows on rows bound after it.
 */
package dev.`as`.recipes.calories

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.utils.AppUtils

/**
 * sortState is kept as a reference and read on each bind, not captured once, which is why
 * ItemHolder must be an inner class.
 */
class CaloriesItemAdapter(diffUtilCallBack: DiffUtil.ItemCallback<CalorieItem>,
                          private val sortState: SortState) : PagedListAdapter<CalorieItem, CaloriesItemAdapter.ItemHolder>(diffUtilCallBack) {

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.calorie_img)
        var name: TextView = itemView.findViewById(R.id.calorie_name)
        var protein: TextView = itemView.findViewById(R.id.calories_p)
        var fat: TextView = itemView.findViewById(R.id.calories_f)
        var carb: TextView = itemView.findViewById(R.id.calories_c)
        var calorific: TextView = itemView.findViewById(R.id.calorific_value)

        /**
         * These strings are looked up once per holder when it is created and reused on every later
         * bind.
         */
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
            // sortBy is compared as an exact string, so at most one of the four values is bolded;
            // if sortBy matches none of them, all four stay plain.
            if ("protein" == sortState.sortBy) {
                protein.text = wrapInSpannable(calorieItem.protein.toString() + " " + textGrams)
            } else {
                protein.text = calorieItem.protein.toString() + " " + textGrams
            }
            if ("fat" == sortState.sortBy) {
                fat.text = wrapInSpannable(calorieItem.fat.toString() + " " + textGrams)
            } else {
                fat.text = calorieItem.fat.toString() + " " + textGrams
            }
            if ("carbohydrate" == sortState.sortBy) {
                carb.text = wrapInSpannable(calorieItem.carbohydrate.toString() + " " + textGrams)
            } else {
                carb.text = calorieItem.carbohydrate.toString() + " " + textGrams
            }
            if ("calorific_value" == sortState.sortBy) {
                calorific.text = wrapInSpannable(calorieItem.calorificValue.toString() + " " + textKCal)
            } else {
                calorific.text = calorieItem.calorificValue.toString() + " " + textKCal
            }
        }

        /**
         * Empties every view and drops any click listener, so a recycled holder shows no data left
         * over from its previous row.
         */
        fun clear() {
            name.text = null
            protein.text = null
            fat.text = null
            carb.text = null
            calorific.text = null
            image.setImageBitmap(null)
            itemView.setOnClickListener(null)
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // getItem returns null for placeholder positions whose page has not loaded yet, and those
        // rows are cleared instead of bound.
        val item = getItem(position)
        if (item != null) {
            holder.bindTo(item)
        } else {
            holder.clear()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calories, parent, false)
        return ItemHolder(view)
    }

    /**
     * The bold span covers the whole text from 0 to its length; with SPAN_EXCLUSIVE_EXCLUSIVE,
     * text inserted at either end is not bolded.
     */
    fun wrapInSpannable(text: String): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(text)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
