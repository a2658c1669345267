/*
 * Shows categories in a RecyclerView, one item_category_new row each, and reports a tapped
 * category to an optional listener. update swaps the whole list and redraws every row. Each bind
 * sets the label, resolves a drawable named by localIcoRes and loads it with Picasso.
 */
package dev.`as`.recipes.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.utils.log.MyLog

class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var categories: List<Category> = listOf()
    var listener: ((Category) -> Unit)? = null

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bindTo(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_new, parent, false))
    }

    fun update(categories: List<Category>) {
        this.categories = categories
        this.notifyDataSetChanged()
    }

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.category_name)
        var icon: ImageView = itemView.findViewById(R.id.menu_ic)

        fun bindTo(category: Category) {
            name.text = Category.convertCatIdToName(itemView.context, category.id)
            // A failure to resolve or load the icon is logged, and binding continues so that the
            // label and the click listener are still set.
            try {
                val categoryIco = itemView.resources.getIdentifier("@drawable/" + category.localIcoRes, "drawable", itemView.context.packageName)
                Picasso.get().load(categoryIco).into(icon)
            } catch (e: Exception) {
                MyLog.error("TAG", e)
            }

            itemView.setOnClickListener {
                // Ignores taps on a row that is no longer bound to an adapter position; the
                // listener receives the category captured at bind time.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener?.invoke(category)
                }
            }
        }
    }
}
