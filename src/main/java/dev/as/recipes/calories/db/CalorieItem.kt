/*
 * Room entity for one row of calories_item, holding a food's nutrient values, its category link
 * and its image. A factory builds a row from a CalNew.
 */
package dev.`as`.recipes.calories.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import dev.`as`.recipes.calories.CalNew

@Entity(tableName = "calories_item")
class CalorieItem {

    @ColumnInfo(name = "calorie_item_id")
    var calItemId: Long = 0

    @ColumnInfo(name = "calorie_category_id")
    var calorieCatId: Long = 0

    @ColumnInfo(name = "calorie_img")
    var calorieImg: String? = null

    /**
     * Left at 0 so that Room generates the key on insert; calItemId carries the separate id taken
     * from CalNew.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0 //UID
    var name: String = ""

    var protein: Double? = null
    var fat: Double? = null
    var carbohydrate: Double? = null

    @ColumnInfo(name = "calorific_value")
    var calorificValue: Double? = null

    companion object {
        /**
         * Copies the ids, name and nutrient fields from CalNew; calorieImg stays null and id stays
         * 0.
         */
        fun create(calNew: CalNew): CalorieItem {
            val calorieItem = CalorieItem()
            calorieItem.calorieCatId = calNew.catId
            calorieItem.calItemId = calNew.id
            calorieItem.name = calNew.name
            calorieItem.protein = calNew.p
            calorieItem.fat = calNew.f
            calorieItem.carbohydrate = calNew.c
            calorieItem.calorificValue = calNew.cal
            return calorieItem
        }
    }
}
