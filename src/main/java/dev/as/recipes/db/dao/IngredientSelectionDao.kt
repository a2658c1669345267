/*
 * Room DAO over the ingredients_selection table that serves substring searches and a row count as
 * RxJava Observables, which re-emit whenever the table changes.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.IngredientSelection

import io.reactivex.Observable

@Dao
interface IngredientSelectionDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ingredientSelections: List<IngredientSelection>)

    /**
     * Matches text anywhere in the ingredient column, so empty text matches every row whose
     * ingredient is not null.
     */
    @Transaction
    @Query("SELECT * FROM ingredients_selection WHERE ingredient LIKE '%'||:text||'%'")
    fun searchIngredient(text: String): Observable<List<IngredientSelection>>

    @Query("SELECT COUNT(*) FROM ingredients_selection")
    fun getIngredientsCount() : Observable<Int>

    @Query("SELECT * FROM ingredients_selection WHERE id IN (:ids)")
    fun getByIds(ids: List<Long>): List<IngredientSelection>
}
