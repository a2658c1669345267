/*
 * One recipe ingredient parsed by Gson, whose count is text, not a number.
 */
package dev.`as`.recipes.api.api_entities.response

data class IngredientRest(
        val id: Long,
        val ingr: String,
        val count: String
)
