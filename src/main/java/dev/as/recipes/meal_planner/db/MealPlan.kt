package dev.`as`.recipes.meal_planner.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "meal_plan")
class MealPlan {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "meal_plan_id")
    var mealPlanId = 0

    var name: String = ""

    @ColumnInfo(name = "sort_order")
    var sortOrder = 0

    var description: String? = null

    companion object {
        fun create(mealPlanId: Int, name: String, sortOrder: Int, description: String): MealPlan {

            val mealPlan = MealPlan()
            mealPlan.let {
                // An id of 0 lets Room generate the primary key on insert.
                it.id = 0
                it.mealPlanId = mealPlanId
                it.name = name
                it.sortOrder = sortOrder
                it.description = description
            }
            return mealPlan
        }
    }
}
