/*
 * Extends the light recipe join with instructions whose recipe_id matches the recipe's id column,
 * and turns the loaded instructions and ingredients into display text.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Relation
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.Instruction

class MyRecipeFull: MyRecipeLight() {
    @Relation(parentColumn = "id", entityColumn = "recipe_id")
    var instructions: List<Instruction>? = null

    fun getCooking(): String {
        val cook = StringBuilder()
        instructions?.run {
            // One step is shown without a number, while two or more become "1. a", a blank line,
            // then "2. b".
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

    fun getIngredientsString(): String {
        val text = StringBuilder()
        // Null ingredients give an empty string; each line is a bullet, the name, a space and the
        // count.
        ingredients?.apply {
            forEachIndexed { i, ingredient ->
                if (i > 0) text.append("\n")
                ingredient.run {
                    text.append("\u2022 ").append(ingr).append(' ').append(count)
                }
            }
        }
        return text.toString()
    }
}
