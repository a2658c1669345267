/*
 * Request body of ingredient IDs plus a strict flag, sent as JSON.
 */
package dev.`as`.recipes.api.api_entities.request

data class GetByIngredients (
    var ingredient_ids: List<Long>,
    var strict: Boolean
)
