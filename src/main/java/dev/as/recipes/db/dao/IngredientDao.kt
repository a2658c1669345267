/*
 * Room DAO for ingredient rows: they are fetched by ingredient id, written with
 * replace-on-conflict, and deleted per recipe_id.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.Ingredient

@Dao
interface IngredientDao {
    /**
     * Room expands ids into the IN list, so an empty list matches no rows.
     */
    @Transaction
    @Query("SELECT * FROM ingredients WHERE ingredient_id IN (:ids)")
    fun getIngredientsByIngrIds(ids: List<Long>): List<Ingredient>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ingredients: List<Ingredient>)

    @Transaction
    @Query("DELETE FROM ingredients WHERE recipe_id = :recipeId")
    fun deleteIngredients(recipeId: Long)

    /**
     * Batch form of deleteIngredients that removes the ingredients of every listed recipe in one
     * statement.
     */
    @Transaction
    @Query("DELETE FROM ingredients WHERE recipe_id IN (:recipeIds)")
    fun deleteIngredientsByIds(recipeIds: List<Long>)
}
