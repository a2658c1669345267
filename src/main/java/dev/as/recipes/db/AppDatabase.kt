/*
 * Declares the Room database that holds the recipe, calorie and meal-plan tables and hands out one
 * DAO per table group. Callers get an instance through buildDatabase, which opens the file named
 * by DB_NAME and registers six one-step migrations. A file written by any schema version from 1 to
 * 6 is therefore upgraded step by step to version 7 before the first DAO call runs.
 */
package dev.`as`.recipes.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import dev.`as`.recipes.calories.db.CalorieCatDao
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.calories.db.CalorieItemDao
import dev.`as`.recipes.calories.db.CaloriesCategory
import dev.`as`.recipes.db.dao.CategoryDao
import dev.`as`.recipes.db.dao.CuisineDao
import dev.`as`.recipes.db.dao.FavoritesDao
import dev.`as`.recipes.db.dao.IngredientDao
import dev.`as`.recipes.db.dao.IngredientSelectionDao
import dev.`as`.recipes.db.dao.InstructionDao
import dev.`as`.recipes.db.dao.MealPlanDao
import dev.`as`.recipes.db.dao.MealRecipeItemDao
import dev.`as`.recipes.db.dao.NotesDao
import dev.`as`.recipes.db.dao.NutritionDao
import dev.`as`.recipes.db.dao.RecipeDao
import dev.`as`.recipes.db.dao.RecipeTagsDao
import dev.`as`.recipes.db.dao.ShopListDao
import dev.`as`.recipes.db.dao.TagsDao
import dev.`as`.recipes.db.migrations.MIGRATION1_2
import dev.`as`.recipes.db.migrations.MIGRATION2_3
import dev.`as`.recipes.db.migrations.Migration3To4
import dev.`as`.recipes.db.migrations.Migration4_5
import dev.`as`.recipes.db.migrations.Migration5To6
import dev.`as`.recipes.db.migrations.Migration6To7
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.Ingredient
import dev.`as`.recipes.db.persistence.IngredientSelection
import dev.`as`.recipes.db.persistence.Instruction
import dev.`as`.recipes.db.persistence.MealPlan
import dev.`as`.recipes.db.persistence.MealPlanItem
import dev.`as`.recipes.db.persistence.Note
import dev.`as`.recipes.db.persistence.NutritionItem
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.RecipeTag
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.db.persistence.Tag

/**
 * Each entity listed here becomes a table. Adding or changing one requires raising version and
 * adding a matching migration, otherwise Room fails when it opens an existing file whose schema no
 * longer matches.
 */
@Database(
    entities = arrayOf(
        Category::class,
        RecipeItem::class,
        Ingredient::class,
        Instruction::class,
        FavoriteRecipe::class,
        Note::class,
        Tag::class,
        RecipeTag::class,
        Cuisine::class,
        NutritionItem::class,
        ShopListItem::class,
        CaloriesCategory::class,
        CalorieItem::class,
        MealPlan::class,
        MealPlanItem::class,
        IngredientSelection::class
    ), version = 7, exportSchema = true
)
/**
 * TypeConverterStr applies to every entity and DAO in this database, so any field type it converts
 * can be stored in any table.
 */
@TypeConverters(TypeConverterStr::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract accessors, and the repositories get their DAOs
     * from here.
     */
    abstract fun categoryDao(): CategoryDao
    abstract fun recipeDao(): RecipeDao
    abstract fun ingredientDao(): IngredientDao
    abstract fun instructionDao(): InstructionDao
    abstract fun favoriteDao(): FavoritesDao
    abstract fun tagsDao(): TagsDao
    abstract fun notesDao(): NotesDao
    abstract fun recipeTagsDao(): RecipeTagsDao
    abstract fun cuisineDao(): CuisineDao
    abstract fun nutritionDao(): NutritionDao
    abstract fun shopListDao(): ShopListDao
    abstract fun calorieCatDao(): CalorieCatDao
    abstract fun calorieItemDao(): CalorieItemDao
    abstract fun mealPlanDao(): MealPlanDao
    abstract fun mealPlanItemDao(): MealRecipeItemDao
    abstract fun ingredientSelectionDao(): IngredientSelectionDao

    companion object {
        private val DB_NAME = "data"
        /**
         * Each call builds a new RoomDatabase instance, and nothing here caches it. No
         * allowMainThreadQueries call is made, so blocking DAO methods must be called off the main
         * thread.
         */
        fun buildDatabase(context: Context): AppDatabase {
            // The application context is used so the database does not keep a short-lived context
            // that was passed in. Each migration covers one version step, and Room chains them, so
            // a version 1 file passes through all six in order.
            return Room.databaseBuilder(context.applicationContext,
                AppDatabase::class.java, DB_NAME)
                .addMigrations(MIGRATION1_2(1, 2),
                    MIGRATION2_3(2, 3),
                    Migration3To4(3, 4),
                    Migration4_5(4, 5),
                    Migration5To6(5, 6),
                    Migration6To7(6, 7))
                .build()

        }
    }
}
