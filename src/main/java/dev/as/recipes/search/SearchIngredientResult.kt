/*
 * Carries ingredient matches for one query, plus an error message on failure.
 */
package dev.`as`.recipes.search

import dev.`as`.recipes.db.persistence.IngredientSelection

data class SearchIngredientResult(var ingredients: List<IngredientSelection>, var query: String, var error: String? = null)
