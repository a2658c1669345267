/*
 * Replaces the categories table with a new layout by creating categories_tmp, dropping categories
 * and renaming the copy. No rows are copied across, so every category stored before the upgrade is
 * discarded.
 */
package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration5To6(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // tag_id and second_cat_id are nullable, unlike type and sort_order.
        database.execSQL("CREATE TABLE IF NOT EXISTS `categories_tmp` ( " +
                " id INTEGER NOT NULL PRIMARY KEY, " +
                " `sort_order` INTEGER NOT NULL, " +
                " `local_ico_res` TEXT, " +
                " `icon_url` TEXT, " +
                " `type` INTEGER NOT NULL, " +
                " `tag_id` INTEGER, " +
                " `second_cat_id` INTEGER)")

        // Remove the old table
        database.execSQL("DROP TABLE categories");

        // Change the table name to the correct one
        database.execSQL("ALTER TABLE categories_tmp RENAME TO categories");

    }
}
