/*
 * Room DAO that counts the rows in the trend_recipes table.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface TrendsDao {

    @Query("SELECT COUNT(id) FROM trend_recipes")
    fun getCount(): Int

}
