/*
 * Groups recipe items with their ingredient and instruction lists in one value.
 */
package dev.`as`.recipes.db.persistence

data class RecipeWrapper(
    val recipeItems: List<RecipeItem>,
    val ingredients: List<Ingredient>,
    val instructions: List<Instruction>
)
