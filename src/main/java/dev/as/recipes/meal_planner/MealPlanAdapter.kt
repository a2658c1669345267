/*
 * Shows meal plans in a RecyclerView followed by one trailing row for adding a new plan. The row
 * kind depends only on whether the position is below meals.size; onCreateViewHolder builds the
 * matching holder and onBindViewHolder casts to it. Taps go back to the caller through the
 * constructor lambdas: addOrEditListener receives null from the add row and the plan from an edit
 * button. update swaps in a new list and redraws every row.
 */
package dev.`as`.recipes.meal_planner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dev.`as`.recipes.R
import dev.`as`.recipes.meal_planner.db.MealPlan

class MealPlanAdapter(

    var meals: List<MealPlan>,
    val addOrEditListener: (MealPlan?) -> Unit,
    private val removeListener: (MealPlan, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; creation and binding both branch on them, so
     * the two values must stay distinct.
     */
    companion object {
        private const val ITEM_ADD = 1
        private const val ITEM_PLAN = 2

    }

    // One extra row at the end for the "add" item
    override fun getItemCount(): Int {
        return meals.size + 1
    }

    /**
     * With 3 meals, positions 0 to 2 are plans and position 3 (equal to meals.size) is the add
     * row; with an empty list only position 0 exists, and it is the add row.
     */
    override fun getItemViewType(position: Int): Int = if (position < meals.size) {
        ITEM_PLAN
    } else {
        ITEM_ADD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds only because onCreateViewHolder chose the holder class from this same
        // view type.
        if (ITEM_PLAN == getItemViewType(position)) {
            val viewHolder = holder as ItemHolder
            // The position is captured in the remove click handler at bind time; it stays current
            // only because update rebinds every row.
            viewHolder.bindTo(meals[position], position)
        } else {
            val viewHolder = holder as AddMenuHolder
            viewHolder.bindTo()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (ITEM_PLAN == viewType) {
            ItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_meal_planner, parent, false)
            )
        } else {
            AddMenuHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_meal_planner, parent, false)
            )
        }
    }

    fun update(meals: List<MealPlan>) {
        this.meals = meals
        // A full refresh rebinds all rows, so every captured position is refreshed as well.
        notifyDataSetChanged()
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.meal_name)
        var description: TextView = itemView.findViewById(R.id.meal_description)
        var remove: View = itemView.findViewById(R.id.remove_item)
        var edit: View = itemView.findViewById(R.id.edit_item)

        fun bindTo(plan: MealPlan, pos: Int) {
            name.text = plan.name
            description.text = plan.description
            // Only plans with an id above 100 can be removed or edited
            if(plan.mealPlanId > 100){
                remove.visibility = View.VISIBLE
                edit.visibility = View.VISIBLE
                remove.setOnClickListener {
                    removeListener.invoke(plan, pos)
                }
                edit.setOnClickListener {
                    addOrEditListener.invoke(plan)
                }

            }else{
                // Click listeners set by an earlier binding of a recycled row are left in place,
                // but the hidden views cannot be tapped.
                remove.visibility = View.GONE
                edit.visibility = View.GONE
            }

        }

    }

    inner class AddMenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var addButton: View = itemView.findViewById(R.id.add_recipe)

        fun bindTo() {

            // The whole row is clickable, not only the add button, and null tells the listener
            // that no existing plan is involved.
            itemView.setOnClickListener {
                addOrEditListener.invoke(null)
            }

            addButton.visibility = View.VISIBLE

        }

    }

}
