package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The copy below leaves id out, so AUTOINCREMENT gives copied rows new ids instead of their old
 * ones. video_uri and the columns after thumb_url stay NULL.
 */
class MIGRATION1_2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `recipes_tmp` ( " + // This name will be given to your new table
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `image_uri` TEXT,  " +
                " `video_uri` TEXT,  " +
                " `name` TEXT, " +
                " `cat_id` INTEGER NOT NULL, " +
                " `timestamp` INTEGER NOT NULL, " +
                " `is_my_recipe` INTEGER NOT NULL, " +
                " `server_id` INTEGER NOT NULL, " +
                " `thumb_url` TEXT, " +
                " `recipe_difficulty` TEXT, " +
                " `rating` TEXT, " +
                " `cook_time` TEXT, " +
                " `recipe_cuisine` TEXT, " +
                " `tags` TEXT)")


        // Copy the data from the old table to the new table;
        // thumb_url is filled from image_uri
        database.execSQL("INSERT INTO recipes_tmp " +
                "(`image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`,`server_id`,`thumb_url` )" + // INSERT LIST
                " SELECT " +
                "`image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`, `server_id`,`image_uri` " + // SELECT LIST
                " FROM recipes")

        // Remove the old table
        database.execSQL("DROP TABLE recipes")

        // Change the table name to the correct one
        database.execSQL("ALTER TABLE recipes_tmp RENAME TO recipes")


        // Dropping the old recipes table removed its indexes, so this name is free again and the
        // index is built on the renamed table.
        database.execSQL("CREATE INDEX `index_recipes_name` ON `recipes` (`name`)")


    }
}
