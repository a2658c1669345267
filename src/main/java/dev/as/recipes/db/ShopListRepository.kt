package dev.`as`.recipes.db

import androidx.lifecycle.LiveData
import dev.`as`.recipes.db.persistence.ShopListItem

/** The shopping list; a recipe's items are keyed by its server id. */
class ShopListRepository(private val appDatabase: AppDatabase) {

    fun getAllShoppingListForRecipe(serverId: Long): LiveData<List<ShopListItem>?> =
        appDatabase.shopListDao().getAllForRecipeId(serverId)

    fun addToShoppingList(item: ShopListItem) = appDatabase.shopListDao().insertItem(item)

    fun deleteFromShoppingList(item: ShopListItem) = appDatabase.shopListDao().deleteItem(item)

    /** Puts items in place of the recipe's items. */
    fun addAllToShopList(recipeId: Long, items: List<ShopListItem>) = appDatabase.runInTransaction {
        appDatabase.shopListDao().deleteAllByRecipeId(recipeId)
        appDatabase.shopListDao().insertItems(items)
    }

    fun deleteAllFromShoppingList(recipeId: Long) = appDatabase.shopListDao().deleteAllByRecipeId(recipeId)
}
