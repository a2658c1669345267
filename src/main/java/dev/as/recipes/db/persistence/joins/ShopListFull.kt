/*
 * Pairs a shopping list row with the recipe whose server_id equals the item's recipe_id column.
 */
package dev.`as`.recipes.db.persistence.joins

import androidx.room.Embedded
import androidx.room.Relation
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.ShopListItem

class ShopListFull {
    @Embedded
    var shopListItem: ShopListItem? = null

    @Relation(parentColumn = "recipe_id", entityColumn = "server_id")
    var recipe: RecipeItem? = null
}
