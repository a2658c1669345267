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

    /**
     * Ingredients and nutrition both match recipe_id against this recipe's server_id.
     */
    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var ingredients: List<Ingredient>? = null
    @Relation(parentColumn = "server_id", entityColumn = "recipe_id")
    var nutrition: NutritionItem? = null

    /**
     * Comma-joined ingredient names, lowercased with the device locale; empty when ingredients is
     * null.
     */
    val ingredientsShot :String
        get(){
            val shOp = StringBuilder()
            ingredients?.forEachIndexed { i, ingredient ->
                if (i > 0) shOp.append(", ")
                shOp.append(ingredient.ingr)
            }
            return shOp.toString().lowercase(Locale.getDefault())
        }
}
