/*
 * Adds an empty ingredients_selection table that holds one text value per row, with ids from
 * AUTOINCREMENT, and leaves existing data untouched.
 */
package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration4_5(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `ingredients_selection` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `ingredient` TEXT)")
    }
}
