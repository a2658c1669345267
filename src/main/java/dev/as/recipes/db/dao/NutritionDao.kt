/*
 * Room DAO that bulk-writes nutrition items, replacing any stored row whose key conflicts with an
 * incoming one.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.NutritionItem

@Dao
interface NutritionDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(nutritionItems: List<NutritionItem>)
}
