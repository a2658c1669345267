/*
 * Room DAO for the categories table: a synchronous read of all rows ordered by sort_order, and a
 * bulk insert that replaces rows with the same id, run as one transaction.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import dev.`as`.recipes.db.persistence.Category

@Dao
interface CategoryDao {

    /**
     * Synchronous read of every category, lowest sort_order first. Empty until the table is
     * seeded (CategoriesRepository.prefillCategories).
     */
    @Query("SELECT * FROM categories ORDER BY sort_order ASC")
    fun getAllCategories(): List<Category>

    /**
     * Category ids are fixed, so seeding twice replaces the rows instead of duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(categories: List<Category>)
}
