/*
 * Room row holding one ingredient string under an id the caller supplies; unlike Ingredient, it
 * carries no recipe id.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ingredients_selection")
class IngredientSelection {

    @PrimaryKey
    var id: Long = 0

    @ColumnInfo(name = "ingredient")
    var ingredient: String = ""

    constructor()

    constructor(id: Long, ingr : String){
        this.id = id
        this.ingredient = ingr
    }

}
