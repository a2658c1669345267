/*
 * Pairs a tag string with its numeric id in a response.
 */
package dev.`as`.recipes.api.api_entities.response

data class TagRest(
    val id: Long,
    val tag: String
)
