/*
 * Room access to the calories_category table: a bulk insert and a list sorted by name that stays
 * observable.
 */
package dev.`as`.recipes.calories.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CalorieCatDao {

    /**
     * Rows that hit a constraint conflict are skipped rather than replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(categories: List<CaloriesCategory>)

    @Query("SELECT * from calories_category ORDER BY name ASC")
    fun getAllCategories(): LiveData<List<CaloriesCategory>>

}
