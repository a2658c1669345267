/*
 * Room relation holder that loads an embedded recipe row with its ingredients, instructions,
 * nutrition and favorite record, all matched on the recipe's server_id, and a cuisine matched on
 * recipe_cuisine. Two getters turn the loaded lists into display text. They read only what Room
 * filled in, so null relations give empty strings.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Embedded
import androidx.room.Relation
import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.NutritionItem
import dev.`as`.recipes.db.persistence.RecipeItem

open class RecipeFull {
    @Embedded
    var recipe: RecipeItem? = null

    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var ingredients: List<Ingredient>? = null

    @Relation(parentColumn = "recipe_cuisine", entityColumn = "id")
    var cuisine: Cuisine? = null

    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var instructions: List<Instruction>? = null

    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var nutritionItem: NutritionItem? = null

    /**
     * Matched by server_id on both sides, unlike the other relations, which key on recipe_id.
     */
    @Relation(parentColumn = "server_id", entityColumn = "server_id")
    var favoriteRecipe: FavoriteRecipe? = null


    val ingredientsString :String
        get(){
            val text = StringBuilder()
            ingredients?.forEachIndexed { i, ingredient ->
                if (i > 0) text.append("\n")
                ingredient.run {
                    // An ingredient "Egg" with count "2" becomes "• Egg 2", and later ingredients
                    // start on new lines.
                    text.append("\u2022 ").append(ingr).append(' ').append(count)
                }
            }
            return text.toString()
        }

    val cooking: String
        get() {
            val cook = StringBuilder()
            instructions?.run {
                // Steps [a, b] give "1. a\n\n2. b", one step is printed unnumbered, and an empty
                // list gives "".
                when (size) {
                    0 -> {}
                    1 -> cook.append(this[0].step)
                    else -> {
                        forEachIndexed { i, instruction ->
                            if (i > 0) cook.append("\n\n")
                            cook.append(i + 1).append(". ").append(instruction.step)
                        }
                    }
                }
            }
            return cook.toString()
        }
}
