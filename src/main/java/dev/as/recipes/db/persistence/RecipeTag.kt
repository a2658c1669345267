/*
 * Room row linking a recipe id to a tag id, one pair per row. Nothing here stops the same pair
 * from being stored twice.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recipes_tags")
class RecipeTag {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    @ColumnInfo(name = "tag_id")
    var tagId: Long = 0

}
