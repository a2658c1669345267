/*
 * Room row of nutrition values for one recipe. Every value, calories included, is stored as a
 * string, so any arithmetic needs parsing first.
 */
package dev.`as`.recipes.db.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "nutrition")
class NutritionItem {

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id : Long = 0

    @ColumnInfo(name = "recipe_id")
    var recipeId: Long = 0
    var protein: String = ""
    var fat: String = ""
    var carbohydrate: String = ""
    @ColumnInfo(name = "calorific_value")
    var calorificValue: String = ""
}
