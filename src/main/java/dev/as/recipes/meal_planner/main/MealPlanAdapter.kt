/*
 * Lists meal plans followed by one trailing add row, both inflated from the
 * item_header_meal_planner layout. getItemViewType splits positions by the size of meals, and
 * onBindViewHolder binds plan rows with their name, description and, for some plans, remove and
 * edit controls. Taps go to MealPlanAdapterEventListener: remove gets the plan and its adapter
 * position, and addOrEdit gets the plan for an edit or null from the add row. update swaps in a
 * new list and redraws everything.
 */
package dev.`as`.recipes.meal_planner.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.R
import dev.`as`.recipes.db.persistence.MealPlan

class MealPlanAdapter(var meals: List<MealPlan>, var mealPlanAdapterEventListener: MealPlanAdapterEventListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row actions; the adapter also works with a null listener, in which case taps are
     * ignored.
     */
    interface MealPlanAdapterEventListener {
        fun remove(mealPlan: MealPlan?, position: Int)
        fun addOrEdit(mealPlan: MealPlan?)
    }

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.meal_name)
        var description: TextView = itemView.findViewById(R.id.meal_description)
        var remove: View = itemView.findViewById(R.id.remove_item)
        var edit: View = itemView.findViewById(R.id.edit_item)

        fun bindTo(mealPlan: MealPlan, position: Int) {
            name.text = mealPlan.name
            description.text = mealPlan.description
            // Edit and remove controls are shown only for plans with an id above 100
            if (mealPlan.mealPlanId > 100) {
                remove.visibility = View.VISIBLE
                edit.visibility = View.VISIBLE
                remove.setOnClickListener { mealPlanAdapterEventListener?.remove(mealPlan, position) }
                edit.setOnClickListener { mealPlanAdapterEventListener?.addOrEdit(mealPlan) }
            } else {
                remove.visibility = View.GONE
                edit.visibility = View.GONE
            }
        }
    }

    private inner class AddMenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addButton: View = itemView.findViewById(R.id.add_recipe)

        fun bindTo() {
            itemView.setOnClickListener { mealPlanAdapterEventListener?.addOrEdit(null) }
            addButton.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ITEM_PLAN)
            ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_meal_planner, parent, false))
        else
            AddMenuHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_meal_planner, parent, false))

    /**
     * With 3 plans, positions 0–2 are ITEM_PLAN and position 3 is ITEM_ADD.
     */
    override fun getItemViewType(position: Int): Int = if (position < meals.size) ITEM_PLAN else ITEM_ADD

    /**
     * The extra 1 is the add row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = meals.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        if (getItemViewType(position) == ITEM_PLAN) (holder as ItemHolder).bindTo(meals[position], position) else (holder as AddMenuHolder).bindTo()

    fun update(meals: List<MealPlan>) {
        this.meals = meals;
        notifyDataSetChanged()
    }

    companion object {
        private const val ITEM_ADD = 1
        private const val ITEM_PLAN = 2
    }
}
