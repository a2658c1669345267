/*
 * Room DAO for the favorite_recipes table: favorites are written with replace-on-conflict, read
 * one at a time by server_id or all at once newest first by timestamp, and removed by either
 * server_id or recipe_id.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.FavoriteRecipe

@Dao
interface FavoritesDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favorite: FavoriteRecipe)

    /**
     * Returns null when no row has this server_id.
     */
    @Transaction
    @Query("SELECT * FROM favorite_recipes WHERE server_id = :serverId")
    fun getFavorite(serverId: Long): FavoriteRecipe?

    @Query("SELECT * FROM favorite_recipes ORDER BY timestamp DESC")
    fun getAllFavorites(): List<FavoriteRecipe>

    @Transaction
    @Query("DELETE FROM favorite_recipes WHERE recipe_id = :recipeId")
    fun deleteFavoriteOld(recipeId: Long)

    @Transaction
    @Query("DELETE FROM favorite_recipes WHERE server_id = :serverId")
    fun deleteFavorite(serverId: Long)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(favorites: List<FavoriteRecipe>)

    /**
     * Selects favorites whose server_id is still 0, which are the same rows deleteFavorite would
     * remove when called with 0.
     */
    @Query("SELECT * FROM favorite_recipes WHERE server_id = 0")
    fun getBadFavorites(): List<FavoriteRecipe>
}
