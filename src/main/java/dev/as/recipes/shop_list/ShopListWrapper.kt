/*
 * Holds a mutable, nullable recipe item and full shop list side by side.
 */
package dev.`as`.recipes.shop_list

import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.ShopListFull

data class ShopListWrapper(var recipeItem: RecipeItem?,
                           internal var shopListFull: ShopListFull?)
