/*
 * Bundles lists of database recipe items, ingredients and instructions, with data-class equality
 * over all three lists.
 */
package dev.`as`.recipes.utils

import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.RecipeItem

data class RecipeWrapper(
    val recipeItems: List<RecipeItem>,
    val ingredients: List<Ingredient>,
    val instructions: List<Instruction>
)
