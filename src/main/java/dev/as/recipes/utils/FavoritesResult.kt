package dev.`as`.recipes.utils

import dev.`as`.recipes.api.api_entities.response.RecipeFullRest

/** The favourites to show, and those of them that came from the server to be stored. */
data class FavoritesResult(val recipes: List<RecipeForListUI>, val remoteItems: List<RecipeFullRest>)
