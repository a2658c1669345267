/*
 * Trending recipe summary from getTrends, where calorific_value may be null, unlike the other
 * fields.
 */
package dev.`as`.recipes.api.api_entities.response

data class MostPopularRest(
        val server_id: Long,
        val name: String,
        val image_uri: String,
        val cook_time: Int,
        val calorific_value: String?,
        val ingr_count: Int
)
