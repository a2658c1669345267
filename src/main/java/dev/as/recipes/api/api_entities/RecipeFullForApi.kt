/*
 * Groups one recipe summary with its stored ingredients, instructions and tag names, and every
 * part stays null until set.
 */
package dev.`as`.recipes.api.api_entities

import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction

class RecipeFullForApi {
    var recipeItem: RecipeItem? = null
    var ingredients: List<Ingredient>? = null
    var instructions: List<Instruction>? = null
    var tags: List<String>? = null
}
