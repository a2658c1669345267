/*
 * Room row for one ingredient of a recipe, linked by recipeId under a key generated on insert.
 * ingr and count are free text, and Serializable lets instances go through Java serialization.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "ingredients")
class Ingredient  : Serializable {

    constructor()

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ingredient_id")
    var ingredientId: Long = 0

    @ColumnInfo(name = "ingredient_server_id")
    var ingredientServerId: Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0

    var ingr: String = ""

    var count: String = ""

}
