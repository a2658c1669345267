/*
 * Room relation holder joining a recipe row with its ingredients and nutrition record, both
 * matched from server_id to recipe_id.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Embedded
import androidx.room.Relation
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.NutritionItem
import dev.`as`.recipes.db.persistence.RecipeItem
import java.util.Locale

class RecipeWithIngredients {
    @Embedded
    var recipe: RecipeItem? = null

    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var ingredients: List<Ingredient>? = null
    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var nutrition: NutritionItem? = null

    val ingredientsShot :String
        get(){
            val text = StringBuilder()
            // Null ingredients give ""; [Flour, Milk] gives "flour, milk" after lowercasing in the
            // default locale.
            ingredients?.forEachIndexed { i, ingredient ->
                if (i > 0) text.append(", ")
                text.append(ingredient.ingr)
            }
            return text.toString().lowercase(Locale.getDefault())
        }
}
