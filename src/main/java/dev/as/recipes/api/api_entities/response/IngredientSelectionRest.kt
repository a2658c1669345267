/*
 * Ingredient id and name pairs from the full ingredient list endpoint.
 */
package dev.`as`.recipes.api.api_entities.response

data class IngredientSelectionRest(
        val id: Long,
        val ingr: String
)
