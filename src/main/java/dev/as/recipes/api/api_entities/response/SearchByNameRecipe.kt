/*
 * One recipe search result; calorific_value may be null and ingredient names arrive as one string.
 */
package dev.`as`.recipes.api.api_entities.response

data class SearchByNameRecipe(
    val server_id:Long,
    val name:String,
    val image_uri:String,
    val cook_time:Int,
    val calorific_value:String?,
    val ingr_names:String
)
