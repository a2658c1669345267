/*
 * Room query result that embeds one favorite row and attaches the matching ingredient, recipe and
 * nutrition rows through its recipe_id column.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Embedded
import androidx.room.Relation
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.NutritionItem
import dev.`as`.recipes.db.persistence.RecipeItem

class RecipeForFavorites {
    @Embedded
    var favoriteRecipe: FavoriteRecipe? = null

    @Relation(entityColumn = "recipe_id", parentColumn = "recipe_id")
    var ingredients: List<Ingredient>? = null

    /**
     * This relation links the favorite's recipe_id to the recipe's own id column, while the other
     * two relations match recipe_id on both sides.
     */
    @Relation(entityColumn = "id", parentColumn = "recipe_id")
    var recipe: RecipeItem? = null

    @Relation(entityColumn = "recipe_id", parentColumn = "recipe_id")
    var nutrition: NutritionItem? = null
}
