/*
 * Room relation holder pairing an embedded recipe row with the ingredients whose recipe_id matches
 * its id column, plus a short comma-joined summary.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Embedded
import androidx.room.Relation
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.RecipeItem
import java.util.Locale

open class MyRecipeLight {
    @Embedded
    var recipe: RecipeItem? = null

    @Relation(parentColumn = "id", entityColumn = "recipe_id")
    var ingredients: List<Ingredient>? = null

    val ingredientsShot :String
    get(){
        val text = StringBuilder()
        ingredients?.forEachIndexed { i, ingredient ->
            if (i > 0) text.append(", ")
            text.append(ingredient.ingr)
        }
        // Lowercasing uses the device default locale, so [Salt, Egg] gives "salt, egg".
        return text.toString().lowercase(Locale.getDefault())
    }
}
