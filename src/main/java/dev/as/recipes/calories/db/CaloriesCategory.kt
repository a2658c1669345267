/*
 * Room entity for a calories_category row, with a factory that fills in only the category id and
 * name.
 */
package dev.`as`.recipes.calories.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "calories_category")
class CaloriesCategory {

    @ColumnInfo(name = "calorie_category_id")
    var calorieCatId: Int = 0

    @ColumnInfo(name = "category_img")
    var catImg: String? = null

    @PrimaryKey(autoGenerate = true) var id: Long = 0 //UID
    var name: String = ""

    companion object {
        /**
         * Leaves id at 0 so that Room assigns it on insert, and leaves catImg null.
         */
        fun create(id: Int, name: String): CaloriesCategory {
            val calorieCategory = CaloriesCategory()
            calorieCategory.calorieCatId = id
            calorieCategory.name = name
            return calorieCategory
        }
    }
}
