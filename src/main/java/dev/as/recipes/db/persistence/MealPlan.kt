/*
 * Room row for a meal plan with a generated row id and a separate caller-set integer mealPlanId,
 * plus a name, an optional description and a sort position.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "meal_plan")
class MealPlan {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    @ColumnInfo(name = "meal_plan_id")
    var mealPlanId: Int = 0

    var name: String = ""

    var description: String? = null

    @ColumnInfo(name = "sort_order")
    var sortOrder: Int = 0

}
