package dev.`as`.recipes.utils

import dev.`as`.recipes.db.persistence.IngredientSelection

/**
 * Ingredient suggestions for a query of the search by ingredients. query is "" when cleared,
 * "less_than_2" for a too short query or "error"; error is set only on failure.
 */
data class SearchByIngredientSelectionResult(val ingredients: List<IngredientSelection>, val query: String, val error: String? = null)
