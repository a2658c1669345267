/*
 * Binds each SortingItem to a row that shows its label and a filled or empty indicator, picked by
 * isChecked. A tap on a row passes that row's item to itemClickListener. The list is fixed when
 * the adapter is built, and getItemCount reports its size.
 */
package dev.`as`.recipes.calories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R

class SortingAdapter(
    private var items: List<SortingItem>,
    private val itemClickListener: (SortingItem) -> Unit
) :
    RecyclerView.Adapter<SortingAdapter.ItemHolder>() {

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var name: TextView = itemView.findViewById(R.id.sorting_name)
        private var indicator: ImageView = itemView.findViewById(R.id.sorting_indicator)

        fun bindTo(sortingItem: SortingItem) {
            name.text = sortingItem.name
            if (sortingItem.isChecked) {
                indicator.setImageResource(R.drawable.oval_added)
            } else {
                indicator.setImageResource(R.drawable.oval_empty)
            }

            // The listener is set again on every bind, so a recycled row reports the item it shows
            // now, not an earlier one.
            itemView.setOnClickListener {
                itemClickListener(sortingItem)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bindTo(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sorting, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
