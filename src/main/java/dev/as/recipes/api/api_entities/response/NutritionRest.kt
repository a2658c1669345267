/*
 * Per-recipe nutrition figures linked by recipe_id, with every value carried as a string.
 */
package dev.`as`.recipes.api.api_entities.response

data class NutritionRest(
        val id: Long,
        val recipe_id: Long,
        val protein: String,
        val fat: String,
        val carbohydrate: String,
        val calorific_value: String
)
