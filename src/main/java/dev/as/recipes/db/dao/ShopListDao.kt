/*
 * Room DAO for shop_list rows grouped by recipe_id. The whole list is observed as LiveData of
 * ShopListFull, and one recipe's items can be observed or read once. Items are inserted with
 * replace-on-conflict and deleted either one at a time by primary key or all together per recipe.
 */
package dev.`as`.recipes.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.db.persistence.joins.ShopListFull

@Dao
interface ShopListDao {
    @Delete
    fun deleteItem(shopListItem: ShopListItem)

    @Query("SELECT * FROM shop_list")
    fun getAll(): LiveData<List<ShopListFull>>

    @Query("SELECT * FROM shop_list WHERE recipe_id = :serverId")
    fun getAllForRecipeId(serverId: Long): LiveData<List<ShopListItem>?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(shopListItem: ShopListItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(shopListItems: List<ShopListItem>)

    @Query("SELECT * FROM shop_list WHERE recipe_id = :serverId")
    fun getShopListForRecipe(serverId: Long): List<ShopListItem>

    @Query("DELETE FROM shop_list WHERE recipe_id = :recipeId")
    fun deleteAllByRecipeId(recipeId: Long)

    /**
     * Matches items whose name is the text '0'.
     */
    @Query("SELECT * FROM shop_list WHERE name = '0'")
    fun getBadShopListItems(): List<ShopListItem>
}
