/*
 * Groups a recipe with its ingredients, instructions and tags, plus optional nutrition and
 * cuisine.
 */
package dev.`as`.recipes.utils

data class RecipeFullForDetailUi(
    val recipeItem: RecipeItemUI,
    val ingredients: List<IngredientUI>,
    val instructions: List<InstructionUI>,
    val nutritionItem: NutritionUI?,
    val cuisine: CuisineUI?,
    val tags: List<TagUi>
)
