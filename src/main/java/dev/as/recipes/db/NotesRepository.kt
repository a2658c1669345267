/*
 * Thin pass-through to the notes DAO: it reads a recipe's note as LiveData by server id, stores a
 * note, and deletes a note by server id.
 */
package dev.`as`.recipes.db

import androidx.lifecycle.LiveData
import dev.`as`.recipes.db.persistence.Note

/** The private notes of the recipes, one a recipe, keyed by its server id. */
class NotesRepository(private val appDatabase: AppDatabase) {

    fun getNoteByRecipeId(serverId: Long): LiveData<Note?> = appDatabase.notesDao().getNoteByRecipeId(serverId)

    fun insertNote(note: Note) = appDatabase.notesDao().insert(note)

    fun deleteNote(serverId: Long) = appDatabase.notesDao().deleteNote(serverId)
}
