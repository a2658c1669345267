package dev.`as`.recipes.utils

import dev.`as`.recipes.api.api_entities.response.RecipeFullRest

/** A recipe for the detail screen; recipeFullRest is set when it came from the server. */
data class DetailData(val recipeFullForDetailUi: RecipeFullForDetailUi, val recipeFullRest: RecipeFullRest?)
