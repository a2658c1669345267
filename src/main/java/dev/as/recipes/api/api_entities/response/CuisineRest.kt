/*
 * Cuisine record parsed by Gson, where cuisine is mutable and id is not.
 */
package dev.`as`.recipes.api.api_entities.response

data class CuisineRest(
        val id: Long,
    var cuisine: String
)
