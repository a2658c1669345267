/*
 * Carries recipe matches for one query, with isHistory defaulting to false and error to null.
 */
package dev.`as`.recipes.search

import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients

data class SearchResult(var recipeWithIngredients: List<RecipeWithIngredients>, var query: String, var isHistory: Boolean = false, var error: String? = null)
