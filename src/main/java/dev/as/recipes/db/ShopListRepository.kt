/*
 * Wraps the shopping-list DAO for the screens. The full list comes as LiveData, with each item
 * paired with its recipe, while per-recipe reads, replacements and deletes go by the id passed in.
 */
package dev.`as`.recipes.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.shop_list.ShopListWrapper

/** The shopping list; a recipe's items are keyed by its server id. */
class ShopListRepository(private val appDatabase: AppDatabase) {

    /** Every item with the recipe it belongs to, if any. */
    fun getAllShoppingListItems(): LiveData<List<ShopListWrapper>> =
        Transformations.map(appDatabase.shopListDao().getAll()) { list -> list.map { ShopListWrapper(it.recipe, it) } }

    fun getAllShoppingListForRecipe(serverId: Long): LiveData<List<ShopListItem>?> =
        appDatabase.shopListDao().getAllForRecipeId(serverId)

    fun addToShoppingList(item: ShopListItem) = appDatabase.shopListDao().insertItem(item)

    fun deleteFromShoppingList(item: ShopListItem) = appDatabase.shopListDao().deleteItem(item)

    /** Puts items in place of the recipe's items. */
    fun addAllToShopList(recipeId: Long, items: List<ShopListItem>) = appDatabase.runInTransaction {
        // The delete and insert share one transaction, so a failure leaves the old items in place;
        // an empty list simply clears the recipe's items.
        appDatabase.shopListDao().deleteAllByRecipeId(recipeId)
        appDatabase.shopListDao().insertItems(items)
    }

    fun deleteAllFromShoppingList(recipeId: Long) = appDatabase.shopListDao().deleteAllByRecipeId(recipeId)
}
