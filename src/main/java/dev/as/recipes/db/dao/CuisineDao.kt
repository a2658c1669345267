/*
 * Room DAO that bulk-inserts cuisine rows, keeping the stored row whenever a key already exists.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.Cuisine

@Dao
interface CuisineDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(cuisines: List<Cuisine>)
}
