/*
 * Room row for note text attached to a recipe by both local and server id, with a timestamp.
 * noteId is generated on insert when left at 0.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notes")
class Note {

    @ColumnInfo(name = "note_id")
    @PrimaryKey(autoGenerate = true)
    var noteId: Long = 0

    var timestamp: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    @ColumnInfo(name = "recipe_server_id")
    var recipeServerId: Long = 0

    @ColumnInfo(name = "note_text")
    var noteText: String = ""
}
