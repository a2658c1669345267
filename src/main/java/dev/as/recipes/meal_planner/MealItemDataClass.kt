/*
 * Holds one planned meal's plan id, day, type, recipe id and name.
 */
package dev.`as`.recipes.meal_planner

data class MealItemDataClass(
    var planId: Int,
    var day: Int,
    var type: String,
    var recipeId: Long,
    var name: String
)
