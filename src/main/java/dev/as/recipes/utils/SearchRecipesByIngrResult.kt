package dev.`as`.recipes.utils

import dev.`as`.recipes.db.persistence.IngredientSelection

/** The recipes found by ingredients, with the ingredients that were searched for. */
data class SearchRecipesByIngrResult(val result: List<SearchRecipeByIngrUI>, val selected: List<IngredientSelection>)
