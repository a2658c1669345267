/*
 * Lets a RecyclerView list differ match CalorieItem rows by calItemId, then decide whether a
 * matched row needs rebinding.
 */
package dev.`as`.recipes.calories

import androidx.recyclerview.widget.DiffUtil
import dev.`as`.recipes.calories.db.CalorieItem

class CaloriesDiffUtils : DiffUtil.ItemCallback<CalorieItem>(){
    /**
     * Only id and name are compared, so changes to any other CalorieItem field do not count as a
     * content change.
     */
    override fun areContentsTheSame(oldItem: CalorieItem, newItem: CalorieItem): Boolean = oldItem.calItemId == newItem.calItemId && oldItem.name == newItem.name

    override fun areItemsTheSame(oldItem: CalorieItem, newItem: CalorieItem): Boolean = oldItem.calItemId == newItem.calItemId

}
