/*
 * Room row for one step of a recipe, tied by recipeId, with optional step text and image
 * reference.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "instructions")
class Instruction {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "instruction_id")
    var instrId: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    @ColumnInfo(name = "step_img")
    var stepImg: String? = null

    var step: String? = ""


}
