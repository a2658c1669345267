/*
 * Immutable value holder for one complete recipe: scalar fields plus nested cuisine, nutrition,
 * ingredient, instruction and tag objects, with equals, hashCode and copy generated by the data
 * class.
 */
package dev.`as`.recipes.api.api_entities.response

/**
 * Optional parts are nullable, while the three list fields are never null.
 */
data class RecipeFullRest(val server_id: Long,
                          val name: String,
                          val image_uri: String?,
                          val video_uri: String?,
                          val difficulty_id: Int?,
                          val cook_time: Int,
                          val category_id: Int?,
                          val calorific_value: String?,
                          val cuisine: CuisineRest?,
                          val ingredients: List<IngredientRest>,
                          val instructions: List<InstructionRest>,
                          val nutrition: NutritionRest?,
                          val tags: List<TagRest>)
