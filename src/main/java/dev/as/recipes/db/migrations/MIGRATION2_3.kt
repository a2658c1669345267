/*
 * Upgrades the recipe database by rebuilding the recipes table under a new column layout, then
 * creating six more tables. The rebuild runs create, copy, drop, rename: recipes_tmp is built and
 * filled from recipes, the old table is dropped, the copy is renamed, and the name index is
 * recreated. The new tables are created empty with IF NOT EXISTS, so a table already present under
 * one of those names keeps its old layout.
 */
package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version pair comes from the caller, and the statements expect the source recipes table to
 * have every column read in the SELECT below.
 */
class MIGRATION2_3(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Here id loses AUTOINCREMENT, difficulty and cuisine become non-null integers, and the
        // tags column is gone. video_uri, rating and cook_time are not copied, so every migrated
        // row gets NULL in them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `recipes_tmp` ( " + // This name will be given to your new table
                " id INTEGER NOT NULL PRIMARY KEY, " +
                " `image_uri` TEXT,  " +
                " `video_uri` TEXT,  " +
                " `name` TEXT, " +
                " `cat_id` INTEGER NOT NULL, " +
                " `timestamp` INTEGER NOT NULL, " +
                " `is_my_recipe` INTEGER NOT NULL, " +
                " `server_id` INTEGER NOT NULL, " +
                " `thumb_url` TEXT, " +
                " `recipe_difficulty` INTEGER NOT NULL, " +
                " `rating` TEXT, " +
                " `cook_time` TEXT, " +
                " `recipe_cuisine` INTEGER NOT NULL)")


        // Copy the data from the old table to the new table;
        // difficulty and cuisine start at 0
        database.execSQL("INSERT INTO recipes_tmp " +
                "(`id`, `image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`,`server_id`,`thumb_url`,recipe_difficulty, recipe_cuisine )" + // INSERT LIST
                " SELECT " +
                "`id`, `image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`, `server_id`,`image_uri`, 0, 0 " + // SELECT LIST
                " FROM recipes")

        // Remove the old table
        database.execSQL("DROP TABLE recipes")

        // Change the table name to the correct one
        database.execSQL("ALTER TABLE recipes_tmp RENAME TO recipes")

        // Dropping recipes also removed its index, so the index on name has to be built again on
        // the renamed table.
        database.execSQL("CREATE INDEX `index_recipes_name` ON `recipes` (`name`)")

        database.execSQL("CREATE TABLE IF NOT EXISTS `tags` ( " +
                " id INTEGER NOT NULL PRIMARY KEY, " +
                " `tag` TEXT)")

        // recipe_id and tag_id have no FOREIGN KEY constraint, so nothing in the schema stops a
        // link to a missing recipe or tag.
        database.execSQL("CREATE TABLE IF NOT EXISTS `recipes_tags` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `tag_id` INTEGER NOT NULL)")

        database.execSQL("CREATE TABLE IF NOT EXISTS `cuisines` ( " +
                " id INTEGER NOT NULL PRIMARY KEY, " +
                " `cuisine` TEXT)")

        database.execSQL("CREATE TABLE IF NOT EXISTS `nutrition` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `title` TEXT, " +
                " `weight` TEXT, " +
                " `protein` TEXT, " +
                " `fat` TEXT, " +
                " `carbohydrate` TEXT, " +
                " `calorific_value` TEXT)")

        database.execSQL("CREATE TABLE IF NOT EXISTS `shop_list` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `ingredient_id` INTEGER NOT NULL)")

        database.execSQL("CREATE TABLE IF NOT EXISTS `trend_recipes` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `server_id` INTEGER NOT NULL, " +
                " `shown` INTEGER NOT NULL)")

    }
}
