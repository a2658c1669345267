/*
 * Room entity for table meal_plan_item that links a recipe to a plan through planId, together with
 * a day and a meal type stored as ints. create converts a MealItemDataClass and maps the type
 * names to codes 1 to 4.
 */
package dev.`as`.recipes.meal_planner.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import dev.`as`.recipes.meal_planner.MealItemDataClass

@Entity(tableName = "meal_plan_item")
class MealPlanItem {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "plan_id")
    var planId: Int = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    var day: Int? = 0

    var type: Int? = 0

    companion object {
        fun create(mealPlanItem: MealItemDataClass): MealPlanItem {

            val item = MealPlanItem()
            // An id of 0 lets Room assign the key when the item is inserted.
            item.id = 0
            item.day = mealPlanItem.day
            item.planId = mealPlanItem.planId
            // Unknown meal types fall back to breakfast (1)
            item.type = if(mealPlanItem.type=="BREAKFAST") 1 else if(mealPlanItem.type=="LUNCH")  2 else if(mealPlanItem.type=="AFTERNOONSNACK")  3 else if(mealPlanItem.type=="DINNER")  4 else 1
            item.recipeId = mealPlanItem.recipeId
            return item
        }
    }
}
