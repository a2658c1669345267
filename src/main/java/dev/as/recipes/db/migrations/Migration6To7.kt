/*
 * Reworks most tables for the new schema, mostly with one sequence per table: create a _tmp table,
 * copy the rows that fit its NOT NULL columns, drop the original and rename the copy into place.
 * Rows whose copied value would break a new NOT NULL column are filtered out in the SELECT, and
 * new server-id columns are filled with 0. ingredients_selection and nutrition are replaced
 * without copying any rows, favorite_recipes only gains a column, and trend_recipes is dropped for
 * good. Each DROP has to run before its RENAME, because the target name must be free.
 */
package dev.`as`.recipes.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration6To7(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // cuisine becomes NOT NULL, so the copy below skips rows whose cuisine is NULL: a row (3,
        // NULL) is left behind, while (4, 'x') keeps id 4.
        database.execSQL("CREATE TABLE IF NOT EXISTS `cuisines_tmp` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `cuisine` TEXT NOT NULL)")

        // Copy the data from the old table to the new table
        database.execSQL("INSERT INTO cuisines_tmp (`id`,`cuisine`)" +
                " SELECT " +
                "`id`,`cuisine`" +
                " FROM cuisines where cuisine IS NOT NULL")

        database.execSQL("DROP TABLE cuisines");

        // After the copy takes the name cuisines, the next ALTER gives favorite_recipes a
        // server_id column. SQLite needs a non-null DEFAULT to add a NOT NULL column, so every
        // existing favourite reads 0.
        database.execSQL("ALTER TABLE cuisines_tmp RENAME TO cuisines");

        //favorite_recipes  TABLE base changes
        database.execSQL("ALTER TABLE `favorite_recipes` ADD " +
                "COLUMN `server_id` INTEGER NOT NULL DEFAULT 0"
        )

        //ingredients
        database.execSQL("CREATE TABLE IF NOT EXISTS `ingredients_tmp` ( " +
                " `ingredient_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `ingr` TEXT NOT NULL, " +
                " `count` TEXT NOT NULL, " +
                " `ingredient_server_id` INTEGER NOT NULL)")

        // Copy the data from the old table to the new table
        database.execSQL("INSERT INTO ingredients_tmp (`ingredient_id`,`recipe_id`,`ingr`,`count`, ingredient_server_id)" +
                " SELECT " +
                "`ingredient_id`,`recipe_id`,`ingr`,`count`, 0" +
                " FROM ingredients where count IS NOT NULL")

        // Rows with a NULL count were left out of the copy and disappear with this drop. Copied
        // rows keep their ingredient_id and get ingredient_server_id 0.
        database.execSQL("DROP TABLE ingredients");

        database.execSQL("ALTER TABLE ingredients_tmp RENAME TO ingredients");

        //ingredients_selection
        database.execSQL("CREATE TABLE IF NOT EXISTS `ingredientss_tmp` ( " +
                " `id` INTEGER NOT NULL PRIMARY KEY, " +
                " `ingredient` TEXT NOT NULL)")

        // Nothing was copied into ingredientss_tmp, so dropping ingredients_selection discards all
        // its rows. The new id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT.
        database.execSQL("DROP TABLE ingredients_selection");

        database.execSQL("ALTER TABLE ingredientss_tmp RENAME TO ingredients_selection");

        //NOTES
        database.execSQL("CREATE TABLE IF NOT EXISTS `notes_tmp` ( " +
                " `note_id` INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `recipe_server_id` INTEGER NOT NULL, " +
                " `timestamp` INTEGER NOT NULL, " +
                " `note_text` TEXT NOT NULL)")

        // Copy the data from the old table to the new table
        database.execSQL("INSERT INTO notes_tmp (`note_id`,`recipe_id`,`recipe_server_id`,`timestamp`,`note_text`)" +
                " SELECT " +
                "`note_id`,`recipe_id`,0,`timestamp`,`note_text`" +
                " FROM notes where note_text IS NOT NULL")

        // Notes with a NULL note_text are lost here. Kept notes keep note_id and recipe_id and get
        // recipe_server_id 0.
        database.execSQL("DROP TABLE notes");

        database.execSQL("ALTER TABLE notes_tmp RENAME TO notes");

        //Nutrition
        database.execSQL("CREATE TABLE IF NOT EXISTS `nutrition_tmp` ( " +
                " `id` INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `protein` TEXT NOT NULL, " +
                " `fat` TEXT NOT NULL, " +
                " `carbohydrate` TEXT NOT NULL, " +
                " `calorific_value` TEXT NOT NULL)")

        // nutrition_tmp is empty and has no title or weight column, so all nutrition rows are
        // discarded and those two columns no longer exist.
        database.execSQL("DROP TABLE nutrition");

        database.execSQL("ALTER TABLE nutrition_tmp RENAME TO nutrition");

        //Recipes
        database.execSQL("CREATE TABLE IF NOT EXISTS `recipes_tmp` ( " +
                " id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `image_uri` TEXT,  " +
                " `video_uri` TEXT,  " +
                " `name` TEXT NOT NULL, " +
                " `cat_id` INTEGER NOT NULL, " +
                " `timestamp` INTEGER NOT NULL, " +
                " `is_my_recipe` INTEGER NOT NULL, " +
                " `server_id` INTEGER NOT NULL, " +
                " `thumb_url` TEXT, " +
                " `recipe_difficulty` INTEGER NOT NULL, " +
                " `rating` TEXT, " +
                " `cook_time` TEXT, " +
                " `recipe_cuisine` INTEGER NOT NULL)")

        // Copy the data from the old table to the new table, skipping recipes without a name
        database.execSQL("INSERT INTO recipes_tmp " +
                "(`id`, `image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`,`server_id`,`thumb_url`,recipe_difficulty, recipe_cuisine )" +
                " SELECT " +
                "`id`, `image_uri`,`name`,`cat_id`,`timestamp`, `is_my_recipe`, `server_id`,`image_uri`, 0, 0" +
                " FROM recipes where name IS NOT NULL")

        // The remaining recipes keep their ids, so ingredients, notes and shop rows still point at
        // them. rating, cook_time and video_uri become NULL, and thumb_url is refilled from image_uri.
        database.execSQL("DROP TABLE recipes");

        database.execSQL("ALTER TABLE recipes_tmp RENAME TO recipes");

        // Dropping recipes removed its name index too, so the index is built again on the renamed
        // table.
        database.execSQL("CREATE INDEX `index_recipes_name` ON `recipes` (`name`)");

        //Shop list
        database.execSQL("CREATE TABLE IF NOT EXISTS `shop_tmp` (" +
                "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                " `recipe_id` INTEGER NOT NULL, " +
                " `ingredient_id` INTEGER NOT NULL, " +
                " `name` TEXT NOT NULL, " +
                " `count` TEXT NOT NULL)")

        // Copy the data from the old table to the new table; name and count start as 0
        database.execSQL("INSERT INTO shop_tmp (`id`,`recipe_id`,`ingredient_id`, `name`, `count`)" +
                " SELECT " +
                "`id`,`recipe_id`,`ingredient_id`, 0, 0 " +
                " FROM shop_list")

        // The copy wrote 0 into name and count, which have TEXT affinity, so SQLite stores them as
        // the text '0'. id, recipe_id and ingredient_id carry over unchanged.
        database.execSQL("DROP TABLE shop_list");

        database.execSQL("ALTER TABLE shop_tmp RENAME TO shop_list");

        // trend_recipes is dropped with no replacement, so the table and all its rows are gone
        // after this migration.
        database.execSQL("DROP TABLE trend_recipes");

    }
}
