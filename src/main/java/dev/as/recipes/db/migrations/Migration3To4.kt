/*
 * Adds four empty tables for calorie data and meal plans and leaves every existing table and row
 * untouched. Each statement uses IF NOT EXISTS, so a table already present under the same name
 * keeps its old layout.
 */
package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `calories_category` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `calorie_category_id` INTEGER NOT NULL, " +
                " `name` TEXT NOT NULL, " +
                " `category_img` TEXT)")
        // calorie_category_id links an item to a calories_category row only by value, since no
        // FOREIGN KEY is declared. The nutrient columns are nullable REAL, so an item may lack any
        // of them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `calories_item` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `calorie_category_id` INTEGER NOT NULL, " +
                " `calorie_item_id` INTEGER NOT NULL, " +
                " `name` TEXT NOT NULL, " +
                " `protein` REAL, " +
                " `fat` REAL, " +
                " `carbohydrate` REAL, " +
                " `calorific_value` REAL, " +
                " `calorie_img` TEXT)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `meal_plan` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `meal_plan_id` INTEGER NOT NULL, " +
                " `name` TEXT NOT NULL, " +
                " `description` TEXT, " +
                " `sort_order` INTEGER NOT NULL)")
        // plan_id and recipe_id are plain integers with no FOREIGN KEY, and day and type may be
        // NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `meal_plan_item` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `plan_id` INTEGER NOT NULL, " +
                " `day` INTEGER, " +
                " `type` INTEGER, " +
                " `recipe_id` INTEGER NOT NULL)")

    }
}
