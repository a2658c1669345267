/*
 * Room row placing one recipe in a plan by day and type. day and type are nullable, but every
 * constructor leaves them at 0 unless given a value.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "meal_plan_item")
class MealPlanItem {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    @ColumnInfo(name = "plan_id")
    var planId: Int = 0

    var day: Int? = 0

    var type: Int? = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    constructor(planId: Int, day: Int, type: Int, recipeId: Long){
        this.planId = planId
        this.day = day
        this.type = type
        this.recipeId = recipeId
    }

    /**
     * Leaves planId, day and recipeId at 0, giving an item that carries only its type.
     */
    constructor(type: Int){
        this.type = type
    }

    constructor()
}
