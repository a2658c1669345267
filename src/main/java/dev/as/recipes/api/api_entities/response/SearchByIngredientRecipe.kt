/*
 * Immutable search result that carries the full ingredient list; unlike the other recipe classes,
 * its image_uri is not nullable.
 */
package dev.`as`.recipes.api.api_entities.response

data class SearchByIngredientRecipe(val server_id: Long,
                                    val name: String,
                                    val image_uri: String,
                                    val cook_time: Int,
                                    val calorific_value: String?,
                                    val ingredients: List<IngredientRest>)
