/*
 * Room DAO for notes looked up by recipe_server_id: a recipe's note is observed as LiveData,
 * writes replace conflicting rows, and deletion removes every note for that recipe.
 */
package dev.`as`.recipes.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.Note

@Dao
interface NotesDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(note: Note)

    /**
     * Emits null while the recipe has no note, and emits again when the notes table changes.
     */
    @Query("SELECT * FROM notes WHERE recipe_server_id = :recipeId LIMIT 1")
    fun getNoteByRecipeId(recipeId: Long): LiveData<Note?>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(notes: List<Note>)

    @Transaction
    @Query("DELETE FROM notes WHERE recipe_server_id = :recipeId")
    fun deleteNote(recipeId: Long)

    @Query("SELECT * FROM notes WHERE recipe_server_id = 0")
    fun getBadNotes(): List<Note>
}
