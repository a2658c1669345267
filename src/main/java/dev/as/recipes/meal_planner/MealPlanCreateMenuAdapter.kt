/*
 * Lists the items of a menu being built, where each entry is either a recipe row or a placeholder
 * row for a meal type that has no dish yet. Each item's serverId decides its row type, so
 * placeholders come from the data and no extra row is added. The list is replaced either by
 * update, which redraws everything, or by removeItem, which animates one removal. All three
 * callbacks are nullable vars that can be set after construction; while one is null, the matching
 * tap does nothing.
 */
package dev.`as`.recipes.meal_planner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dev.`as`.recipes.R
import dev.`as`.recipes.utils.MealItemUi
import dev.`as`.recipes.utils.RecipeMapper
import dev.`as`.recipes.utils.Utils

class MealPlanCreateMenuAdapter(
    var itemClickListener: ((MealItemUi) -> Unit)? = null,
    var addListener: ((Int) -> Unit)? = null,
    var removeListener: ((Int, Int) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until update or removeItem supplies a list.
     */
    private var items: List<MealItemUi> = ArrayList()

    companion object {
        private const val ITEM_ADD = 1
        private const val ITEM_REC = 2
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Placeholder rows carry no recipe (serverId -1) but still carry a type, which labels the row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].serverId != -1L) {
            ITEM_REC
        } else {
            ITEM_ADD
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because the holder was created for the type that the same serverId check
        // returns here.
        if (ITEM_REC == getItemViewType(position)) {
            val viewHolder = holder as ItemHolder
            viewHolder.bindTo(items[position], position)
        } else {
            val viewHolder = holder as AddMenuHolder
            viewHolder.bindTo(items[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_ADD gets the recipe layout.
        return if (ITEM_ADD == viewType) {
            AddMenuHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_meal_create_menu, parent, false)
            )
        } else {
            ItemHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_meal, parent, false)
            )
        }
    }

    /**
     * The caller passes the list with the item already removed; that position is animated and the
     * rows below are bound again with their new positions. A null list changes nothing.
     */
    fun removeItem(data: List<MealItemUi>?, pos: Int) {
        data?.let {
            items = it
            notifyItemRemoved(pos)
            // Example: 5 items shrink to 4 after removing position 1; rows from position 1 onward,
            // 3 in all (positions 1 to 3), are rebound, and this refreshes the positions captured
            // in their remove handlers.
            notifyItemRangeChanged(pos, items.size - pos)
        }
    }

    fun update(list: List<MealItemUi>?) {
        // A null list leaves the current items and display unchanged.
        list?.let {
            items = it
            notifyDataSetChanged()
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.meal_name)
        var mealType: TextView = itemView.findViewById(R.id.meal_type)
        var mealImage: ImageView = itemView.findViewById(R.id.meal_image)
        var remove: View = itemView.findViewById(R.id.remove_item)

        fun bindTo(mealItem: MealItemUi, pos: Int) {
            // The image is picked from the recipe's serverId.
            Utils.setImageForList(mealImage, mealItem.serverId)
            name.text = mealItem.name
            mealType.text = RecipeMapper.getStringByMealType(
                itemView.context,
                mealItem.typeInt
            )
            remove.visibility = View.VISIBLE
            remove.setOnClickListener {
                // Sends the serverId, narrowed from Long to Int, together with the position this
                // row had when it was bound.
                removeListener?.invoke(mealItem.serverId.toInt(), pos)
            }
            itemView.setOnClickListener {
                // The whole item is passed on, not only its id.
                itemClickListener?.invoke(mealItem)
            }
        }
    }

    inner class AddMenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var type: TextView = itemView.findViewById(R.id.meal_type)
        var add: View = itemView.findViewById<View>(R.id.add_dish)

        fun bindTo(mealItem: MealItemUi) {
            // The placeholder shows only its meal type label, and a tap reports that type code so
            // the caller knows which meal slot to fill.
            type.text = RecipeMapper.getStringByMealType(itemView.context, mealItem.typeInt)
            itemView.setOnClickListener {
                addListener?.invoke(mealItem.typeInt)
            }

        }

    }

}
