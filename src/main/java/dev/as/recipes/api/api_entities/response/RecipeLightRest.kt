/*
 * Immutable recipe summary that carries an ingredient count instead of the ingredient, instruction
 * and tag lists.
 */
package dev.`as`.recipes.api.api_entities.response

data class RecipeLightRest(val server_id: Long,
                           val name: String,
                           val image_uri: String?,
                           val cook_time: Int,
                           val calorific_value: String?,
                           val ingr_count: Int)
