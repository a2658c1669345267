/*
 * Room DAO that bulk-inserts tags, keeping existing rows on a key conflict, and fetches tags by a
 * list of ids.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.Tag

@Dao
interface TagsDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(tags: List<Tag>)

    @Query("SELECT * FROM tags WHERE id IN (:tagsIds)")
    fun getTagsByIds(tagsIds: List<Long>): List<Tag>
}
