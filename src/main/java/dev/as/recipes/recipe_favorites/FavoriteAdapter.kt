/*
 * Shows favorite recipes as RecyclerView rows and passes taps on a row or its remove button to an
 * optional listener. onCreateViewHolder inflates each row and gives the adapter's current listener
 * to an ItemHolder, and onBindViewHolder fills that holder from recipes. The holder is the click
 * handler for both views and tells them apart by the clicked view's id. Because recipes is a
 * public var read again at click time, replacing it changes which recipe later clicks report.
 */
package dev.`as`.recipes.recipe_favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dev.`as`.recipes.R
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.RecipeForListUI

class FavoriteAdapter(var recipes: MutableList<RecipeForListUI>, var listener: FavoriteClickListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return recipes.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemHolder).bindTo(recipes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recipe_fav_item_layout, parent, false)
        return ItemHolder(itemView, listener)
    }

    /**
     * Inner, so onClick can read the adapter's recipes list. The listener is copied in when the
     * holder is created, so a listener assigned to the adapter later does not reach existing
     * holders.
     */
    private inner class ItemHolder(itemView: View, var listener: FavoriteClickListener?) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView = itemView.findViewById(R.id.favorite_title)
        var image: ImageView = itemView.findViewById(R.id.recipe_image)
        var timeIcon: View = itemView.findViewById(R.id.time_icon)
        var caloriesIcon: View = itemView.findViewById(R.id.calories_icon)
        var timeText: TextView = itemView.findViewById(R.id.time_text)
        var caloriesText: TextView = itemView.findViewById(R.id.calories_text)
        var removeButton: View = itemView.findViewById(R.id.delete_from_fav)
        fun bindTo(recipe: RecipeForListUI) {
            title.text = recipe.name
            // Both branches set visibility because holders are reused. Without the VISIBLE calls,
            // a row that once had an empty time would keep its time hidden for a recipe that has
            // one.
            if (recipe.time.isNotEmpty()) {
                timeText.text = recipe.time
                timeText.visibility = View.VISIBLE
                timeIcon.visibility = View.VISIBLE
            } else {
                timeText.visibility = View.GONE
                timeIcon.visibility = View.GONE
            }
            if (recipe.calorific.isNotEmpty()) {
                caloriesText.text = recipe.calorific
                caloriesText.visibility = View.VISIBLE
                caloriesIcon.visibility = View.VISIBLE
            } else {
                caloriesText.visibility = View.GONE
                caloriesIcon.visibility = View.GONE
            }
            AppUtils.setImageForList(image,recipe.serverId)
            // Set on every bind. This is harmless because the handler is always this same holder.
            itemView.setOnClickListener(this)
            removeButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is looked up at click time, not saved at bind, so it follows moved
            // rows. Clicks are ignored while the holder has no adapter position.
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                // Only the remove button has this id, so a tap anywhere else on the row opens the
                // recipe.
                if (v.id == R.id.delete_from_fav) {
                    listener?.onRemoveClick(recipes[bindingAdapterPosition].serverId
                            , recipes[bindingAdapterPosition].name)
                } else {
                    listener?.onItemClick(recipes[bindingAdapterPosition].serverId)
                }
            }
        }
    }

    interface FavoriteClickListener {
        fun onItemClick(recipeId: Long)
        fun onRemoveClick(recipeId: Long,recipeName:String)
    }


}
