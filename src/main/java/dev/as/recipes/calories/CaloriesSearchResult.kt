package dev.`as`.recipes.calories

import dev.`as`.recipes.calories.db.CalorieItem

/** The foods found for query; query is "less_than_2" or "error" when there is nothing to show. */
data class CaloriesSearchResult(val query: String, val list: List<CalorieItem>)
