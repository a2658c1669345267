/*
 * Shows trending recipes as header cards, each with an image, a title and a subtitle, and passes a
 * tapped item to an optional listener. update replaces the list and redraws all rows. The image is
 * set by AppUtils.setImageForMostPopular, using the item's serverId and the adapter's
 * networkHelper.
 */
package dev.`as`.recipes.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.MostPopularUI
import dev.`as`.recipes.utils.NetworkHelper

/**
 * networkHelper is a public var, so replacing it changes how images load for rows bound
 * afterwards.
 */
class CategoryHeaderAdapter(var networkHelper: NetworkHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var trends: List<MostPopularUI> = listOf()
    var listener: ((MostPopularUI) -> Unit)? = null

    override fun getItemCount(): Int = trends.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HeaderViewHolder).bind(trends[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_header_item_recipe, parent, false))
    }

    fun update(trends: List<MostPopularUI>) {
        this.trends = trends
        this.notifyDataSetChanged()
    }

    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.header_title)
        var subTitle: TextView = itemView.findViewById(R.id.header_subtitle)
        var image: ImageView = itemView.findViewById(R.id.header_image)

        fun bind(recipe: MostPopularUI) {
            AppUtils.setImageForMostPopular(image, recipe.serverId, networkHelper)
            name.text = recipe.name
            subTitle.text = recipe.subtitle
            // Unlike CategoryAdapter, this has no position check; when no listener is set, a tap
            // does nothing.
            itemView.setOnClickListener {
                listener?.invoke(recipe)
            }
        }

    }

}
