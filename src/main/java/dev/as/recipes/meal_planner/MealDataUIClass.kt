/*
 * Pairs a meal plan entry with its recipe data, which may be null.
 */
package dev.`as`.recipes.meal_planner

import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.meal_planner.db.MealPlanItem

data class MealDataUIClass (
    var mealPlanItem: MealPlanItem,
    var  recipeWithIngredients: RecipeWithIngredients?
)
