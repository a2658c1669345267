/*
 * Holds nutrition values as strings, linked to a recipe by recipeId.
 */
package dev.`as`.recipes.utils

data class NutritionUI(
    val id: Long,
    val recipeId: Long,
    val protein: String,
    val fat: String,
    val carbohydrate: String,
    val calorificValue: String
)
