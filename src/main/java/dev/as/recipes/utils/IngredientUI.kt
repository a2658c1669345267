package dev.`as`.recipes.utils

/** An ingredient of a recipe as the detail shows it. */
data class IngredientUI(val ingr: String, val count: String, val ingredientServerId: Long)
