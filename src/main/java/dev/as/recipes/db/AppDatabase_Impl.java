package dev.as.recipes.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import dev.as.recipes.calories.db.CalorieCatDao;
import dev.as.recipes.calories.db.CalorieCatDao_Impl;
import dev.as.recipes.calories.db.CalorieItemDao;
import dev.as.recipes.calories.db.CalorieItemDao_Impl;
import dev.as.recipes.db.dao.CategoryDao;
import dev.as.recipes.db.dao.CategoryDao_Impl;
import dev.as.recipes.db.dao.CuisineDao;
import dev.as.recipes.db.dao.CuisineDao_Impl;
import dev.as.recipes.db.dao.FavoritesDao;
import dev.as.recipes.db.dao.FavoritesDao_Impl;
import dev.as.recipes.db.dao.IngredientDao;
import dev.as.recipes.db.dao.IngredientDao_Impl;
import dev.as.recipes.db.dao.IngredientSelectionDao;
import dev.as.recipes.db.dao.IngredientSelectionDao_Impl;
import dev.as.recipes.db.dao.InstructionDao;
import dev.as.recipes.db.dao.InstructionDao_Impl;
import dev.as.recipes.db.dao.MealPlanDao;
import dev.as.recipes.db.dao.MealPlanDao_Impl;
import dev.as.recipes.db.dao.MealRecipeItemDao;
import dev.as.recipes.db.dao.MealRecipeItemDao_Impl;
import dev.as.recipes.db.dao.NotesDao;
import dev.as.recipes.db.dao.NotesDao_Impl;
import dev.as.recipes.db.dao.NutritionDao;
import dev.as.recipes.db.dao.NutritionDao_Impl;
import dev.as.recipes.db.dao.RecipeDao;
import dev.as.recipes.db.dao.RecipeDao_Impl;
import dev.as.recipes.db.dao.RecipeTagsDao;
import dev.as.recipes.db.dao.RecipeTagsDao_Impl;
import dev.as.recipes.db.dao.ShopListDao;
import dev.as.recipes.db.dao.ShopListDao_Impl;
import dev.as.recipes.db.dao.TagsDao;
import dev.as.recipes.db.dao.TagsDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile CategoryDao _categoryDao;

  private volatile RecipeDao _recipeDao;

  private volatile IngredientDao _ingredientDao;

  private volatile InstructionDao _instructionDao;

  private volatile FavoritesDao _favoritesDao;

  private volatile TagsDao _tagsDao;

  private volatile NotesDao _notesDao;

  private volatile RecipeTagsDao _recipeTagsDao;

  private volatile CuisineDao _cuisineDao;

  private volatile NutritionDao _nutritionDao;

  private volatile ShopListDao _shopListDao;

  private volatile CalorieCatDao _calorieCatDao;

  private volatile CalorieItemDao _calorieItemDao;

  private volatile MealPlanDao _mealPlanDao;

  private volatile MealRecipeItemDao _mealRecipeItemDao;

  private volatile IngredientSelectionDao _ingredientSelectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `local_ico_res` TEXT, `type` INTEGER NOT NULL, `tag_id` INTEGER, `second_cat_id` INTEGER, `icon_url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `cook_time` TEXT, `cat_id` INTEGER NOT NULL, `recipe_cuisine` INTEGER NOT NULL, `recipe_difficulty` INTEGER NOT NULL, `rating` TEXT, `image_uri` TEXT, `video_uri` TEXT, `thumb_url` TEXT, `server_id` INTEGER NOT NULL, `is_my_recipe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recipes_name` ON `recipes` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ingredients` (`ingredient_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ingredient_server_id` INTEGER NOT NULL, `recipe_id` INTEGER NOT NULL, `ingr` TEXT NOT NULL, `count` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `instructions` (`instruction_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL, `step_img` TEXT, `step` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_recipes` (`favorite_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `recipe_id` INTEGER NOT NULL, `server_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`note_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `recipe_id` INTEGER NOT NULL, `recipe_server_id` INTEGER NOT NULL, `note_text` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `tag` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipes_tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL, `tag_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cuisines` (`id` INTEGER NOT NULL, `cuisine` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nutrition` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL, `protein` TEXT NOT NULL, `fat` TEXT NOT NULL, `carbohydrate` TEXT NOT NULL, `calorific_value` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shop_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ingredient_id` INTEGER NOT NULL, `recipe_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `count` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calories_category` (`calorie_category_id` INTEGER NOT NULL, `category_img` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calories_item` (`calorie_item_id` INTEGER NOT NULL, `calorie_category_id` INTEGER NOT NULL, `calorie_img` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `protein` REAL, `fat` REAL, `carbohydrate` REAL, `calorific_value` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meal_plan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `meal_plan_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `sort_order` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meal_plan_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plan_id` INTEGER NOT NULL, `day` INTEGER, `type` INTEGER, `recipe_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ingredients_selection` (`id` INTEGER NOT NULL, `ingredient` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab39fc3b970066acd4391d892f9c8d58')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `recipes`");
        _db.execSQL("DROP TABLE IF EXISTS `ingredients`");
        _db.execSQL("DROP TABLE IF EXISTS `instructions`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_recipes`");
        _db.execSQL("DROP TABLE IF EXISTS `notes`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `recipes_tags`");
        _db.execSQL("DROP TABLE IF EXISTS `cuisines`");
        _db.execSQL("DROP TABLE IF EXISTS `nutrition`");
        _db.execSQL("DROP TABLE IF EXISTS `shop_list`");
        _db.execSQL("DROP TABLE IF EXISTS `calories_category`");
        _db.execSQL("DROP TABLE IF EXISTS `calories_item`");
        _db.execSQL("DROP TABLE IF EXISTS `meal_plan`");
        _db.execSQL("DROP TABLE IF EXISTS `meal_plan_item`");
        _db.execSQL("DROP TABLE IF EXISTS `ingredients_selection`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(7);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("local_ico_res", new TableInfo.Column("local_ico_res", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("second_cat_id", new TableInfo.Column("second_cat_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(dev.as.recipes.db.persistence.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsRecipes = new HashMap<String, TableInfo.Column>(13);
        _columnsRecipes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("cook_time", new TableInfo.Column("cook_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("recipe_cuisine", new TableInfo.Column("recipe_cuisine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("recipe_difficulty", new TableInfo.Column("recipe_difficulty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("image_uri", new TableInfo.Column("image_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("video_uri", new TableInfo.Column("video_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("is_my_recipe", new TableInfo.Column("is_my_recipe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipes.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipes = new HashSet<TableInfo.Index>(1);
        _indicesRecipes.add(new TableInfo.Index("index_recipes_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoRecipes = new TableInfo("recipes", _columnsRecipes, _foreignKeysRecipes, _indicesRecipes);
        final TableInfo _existingRecipes = TableInfo.read(_db, "recipes");
        if (! _infoRecipes.equals(_existingRecipes)) {
          return new RoomOpenHelper.ValidationResult(false, "recipes(dev.as.recipes.db.persistence.RecipeItem).\n"
                  + " Expected:\n" + _infoRecipes + "\n"
                  + " Found:\n" + _existingRecipes);
        }
        final HashMap<String, TableInfo.Column> _columnsIngredients = new HashMap<String, TableInfo.Column>(5);
        _columnsIngredients.put("ingredient_id", new TableInfo.Column("ingredient_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("ingredient_server_id", new TableInfo.Column("ingredient_server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("ingr", new TableInfo.Column("ingr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredients.put("count", new TableInfo.Column("count", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredients = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredients = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredients = new TableInfo("ingredients", _columnsIngredients, _foreignKeysIngredients, _indicesIngredients);
        final TableInfo _existingIngredients = TableInfo.read(_db, "ingredients");
        if (! _infoIngredients.equals(_existingIngredients)) {
          return new RoomOpenHelper.ValidationResult(false, "ingredients(dev.as.recipes.db.persistence.Ingredient).\n"
                  + " Expected:\n" + _infoIngredients + "\n"
                  + " Found:\n" + _existingIngredients);
        }
        final HashMap<String, TableInfo.Column> _columnsInstructions = new HashMap<String, TableInfo.Column>(4);
        _columnsInstructions.put("instruction_id", new TableInfo.Column("instruction_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstructions.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstructions.put("step_img", new TableInfo.Column("step_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstructions.put("step", new TableInfo.Column("step", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstructions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstructions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstructions = new TableInfo("instructions", _columnsInstructions, _foreignKeysInstructions, _indicesInstructions);
        final TableInfo _existingInstructions = TableInfo.read(_db, "instructions");
        if (! _infoInstructions.equals(_existingInstructions)) {
          return new RoomOpenHelper.ValidationResult(false, "instructions(dev.as.recipes.db.persistence.Instruction).\n"
                  + " Expected:\n" + _infoInstructions + "\n"
                  + " Found:\n" + _existingInstructions);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteRecipes = new HashMap<String, TableInfo.Column>(4);
        _columnsFavoriteRecipes.put("favorite_id", new TableInfo.Column("favorite_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteRecipes.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteRecipes.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteRecipes.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteRecipes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteRecipes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteRecipes = new TableInfo("favorite_recipes", _columnsFavoriteRecipes, _foreignKeysFavoriteRecipes, _indicesFavoriteRecipes);
        final TableInfo _existingFavoriteRecipes = TableInfo.read(_db, "favorite_recipes");
        if (! _infoFavoriteRecipes.equals(_existingFavoriteRecipes)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_recipes(dev.as.recipes.db.persistence.FavoriteRecipe).\n"
                  + " Expected:\n" + _infoFavoriteRecipes + "\n"
                  + " Found:\n" + _existingFavoriteRecipes);
        }
        final HashMap<String, TableInfo.Column> _columnsNotes = new HashMap<String, TableInfo.Column>(5);
        _columnsNotes.put("note_id", new TableInfo.Column("note_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("recipe_server_id", new TableInfo.Column("recipe_server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotes.put("note_text", new TableInfo.Column("note_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotes = new TableInfo("notes", _columnsNotes, _foreignKeysNotes, _indicesNotes);
        final TableInfo _existingNotes = TableInfo.read(_db, "notes");
        if (! _infoNotes.equals(_existingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "notes(dev.as.recipes.db.persistence.Note).\n"
                  + " Expected:\n" + _infoNotes + "\n"
                  + " Found:\n" + _existingNotes);
        }
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(2);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(dev.as.recipes.db.persistence.Tag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final HashMap<String, TableInfo.Column> _columnsRecipesTags = new HashMap<String, TableInfo.Column>(3);
        _columnsRecipesTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesTags.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecipesTags.put("tag_id", new TableInfo.Column("tag_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipesTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecipesTags = new TableInfo("recipes_tags", _columnsRecipesTags, _foreignKeysRecipesTags, _indicesRecipesTags);
        final TableInfo _existingRecipesTags = TableInfo.read(_db, "recipes_tags");
        if (! _infoRecipesTags.equals(_existingRecipesTags)) {
          return new RoomOpenHelper.ValidationResult(false, "recipes_tags(dev.as.recipes.db.persistence.RecipeTag).\n"
                  + " Expected:\n" + _infoRecipesTags + "\n"
                  + " Found:\n" + _existingRecipesTags);
        }
        final HashMap<String, TableInfo.Column> _columnsCuisines = new HashMap<String, TableInfo.Column>(2);
        _columnsCuisines.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuisines.put("cuisine", new TableInfo.Column("cuisine", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCuisines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCuisines = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCuisines = new TableInfo("cuisines", _columnsCuisines, _foreignKeysCuisines, _indicesCuisines);
        final TableInfo _existingCuisines = TableInfo.read(_db, "cuisines");
        if (! _infoCuisines.equals(_existingCuisines)) {
          return new RoomOpenHelper.ValidationResult(false, "cuisines(dev.as.recipes.db.persistence.Cuisine).\n"
                  + " Expected:\n" + _infoCuisines + "\n"
                  + " Found:\n" + _existingCuisines);
        }
        final HashMap<String, TableInfo.Column> _columnsNutrition = new HashMap<String, TableInfo.Column>(6);
        _columnsNutrition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutrition.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutrition.put("protein", new TableInfo.Column("protein", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutrition.put("fat", new TableInfo.Column("fat", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutrition.put("carbohydrate", new TableInfo.Column("carbohydrate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNutrition.put("calorific_value", new TableInfo.Column("calorific_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNutrition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNutrition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNutrition = new TableInfo("nutrition", _columnsNutrition, _foreignKeysNutrition, _indicesNutrition);
        final TableInfo _existingNutrition = TableInfo.read(_db, "nutrition");
        if (! _infoNutrition.equals(_existingNutrition)) {
          return new RoomOpenHelper.ValidationResult(false, "nutrition(dev.as.recipes.db.persistence.NutritionItem).\n"
                  + " Expected:\n" + _infoNutrition + "\n"
                  + " Found:\n" + _existingNutrition);
        }
        final HashMap<String, TableInfo.Column> _columnsShopList = new HashMap<String, TableInfo.Column>(5);
        _columnsShopList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShopList.put("ingredient_id", new TableInfo.Column("ingredient_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShopList.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShopList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShopList.put("count", new TableInfo.Column("count", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShopList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShopList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShopList = new TableInfo("shop_list", _columnsShopList, _foreignKeysShopList, _indicesShopList);
        final TableInfo _existingShopList = TableInfo.read(_db, "shop_list");
        if (! _infoShopList.equals(_existingShopList)) {
          return new RoomOpenHelper.ValidationResult(false, "shop_list(dev.as.recipes.db.persistence.ShopListItem).\n"
                  + " Expected:\n" + _infoShopList + "\n"
                  + " Found:\n" + _existingShopList);
        }
        final HashMap<String, TableInfo.Column> _columnsCaloriesCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCaloriesCategory.put("calorie_category_id", new TableInfo.Column("calorie_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesCategory.put("category_img", new TableInfo.Column("category_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaloriesCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaloriesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaloriesCategory = new TableInfo("calories_category", _columnsCaloriesCategory, _foreignKeysCaloriesCategory, _indicesCaloriesCategory);
        final TableInfo _existingCaloriesCategory = TableInfo.read(_db, "calories_category");
        if (! _infoCaloriesCategory.equals(_existingCaloriesCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "calories_category(dev.as.recipes.calories.db.CaloriesCategory).\n"
                  + " Expected:\n" + _infoCaloriesCategory + "\n"
                  + " Found:\n" + _existingCaloriesCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsCaloriesItem = new HashMap<String, TableInfo.Column>(9);
        _columnsCaloriesItem.put("calorie_item_id", new TableInfo.Column("calorie_item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("calorie_category_id", new TableInfo.Column("calorie_category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("calorie_img", new TableInfo.Column("calorie_img", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("protein", new TableInfo.Column("protein", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("fat", new TableInfo.Column("fat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("carbohydrate", new TableInfo.Column("carbohydrate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaloriesItem.put("calorific_value", new TableInfo.Column("calorific_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaloriesItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaloriesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaloriesItem = new TableInfo("calories_item", _columnsCaloriesItem, _foreignKeysCaloriesItem, _indicesCaloriesItem);
        final TableInfo _existingCaloriesItem = TableInfo.read(_db, "calories_item");
        if (! _infoCaloriesItem.equals(_existingCaloriesItem)) {
          return new RoomOpenHelper.ValidationResult(false, "calories_item(dev.as.recipes.calories.db.CalorieItem).\n"
                  + " Expected:\n" + _infoCaloriesItem + "\n"
                  + " Found:\n" + _existingCaloriesItem);
        }
        final HashMap<String, TableInfo.Column> _columnsMealPlan = new HashMap<String, TableInfo.Column>(5);
        _columnsMealPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlan.put("meal_plan_id", new TableInfo.Column("meal_plan_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlan.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlan.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlan.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMealPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMealPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMealPlan = new TableInfo("meal_plan", _columnsMealPlan, _foreignKeysMealPlan, _indicesMealPlan);
        final TableInfo _existingMealPlan = TableInfo.read(_db, "meal_plan");
        if (! _infoMealPlan.equals(_existingMealPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "meal_plan(dev.as.recipes.db.persistence.MealPlan).\n"
                  + " Expected:\n" + _infoMealPlan + "\n"
                  + " Found:\n" + _existingMealPlan);
        }
        final HashMap<String, TableInfo.Column> _columnsMealPlanItem = new HashMap<String, TableInfo.Column>(5);
        _columnsMealPlanItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlanItem.put("plan_id", new TableInfo.Column("plan_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlanItem.put("day", new TableInfo.Column("day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlanItem.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMealPlanItem.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMealPlanItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMealPlanItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMealPlanItem = new TableInfo("meal_plan_item", _columnsMealPlanItem, _foreignKeysMealPlanItem, _indicesMealPlanItem);
        final TableInfo _existingMealPlanItem = TableInfo.read(_db, "meal_plan_item");
        if (! _infoMealPlanItem.equals(_existingMealPlanItem)) {
          return new RoomOpenHelper.ValidationResult(false, "meal_plan_item(dev.as.recipes.db.persistence.MealPlanItem).\n"
                  + " Expected:\n" + _infoMealPlanItem + "\n"
                  + " Found:\n" + _existingMealPlanItem);
        }
        final HashMap<String, TableInfo.Column> _columnsIngredientsSelection = new HashMap<String, TableInfo.Column>(2);
        _columnsIngredientsSelection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIngredientsSelection.put("ingredient", new TableInfo.Column("ingredient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIngredientsSelection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIngredientsSelection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIngredientsSelection = new TableInfo("ingredients_selection", _columnsIngredientsSelection, _foreignKeysIngredientsSelection, _indicesIngredientsSelection);
        final TableInfo _existingIngredientsSelection = TableInfo.read(_db, "ingredients_selection");
        if (! _infoIngredientsSelection.equals(_existingIngredientsSelection)) {
          return new RoomOpenHelper.ValidationResult(false, "ingredients_selection(dev.as.recipes.db.persistence.IngredientSelection).\n"
                  + " Expected:\n" + _infoIngredientsSelection + "\n"
                  + " Found:\n" + _existingIngredientsSelection);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ab39fc3b970066acd4391d892f9c8d58", "f255fde4e00f59ad5157c3c4f299477b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "categories","recipes","ingredients","instructions","favorite_recipes","notes","tags","recipes_tags","cuisines","nutrition","shop_list","calories_category","calories_item","meal_plan","meal_plan_item","ingredients_selection");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `recipes`");
      _db.execSQL("DELETE FROM `ingredients`");
      _db.execSQL("DELETE FROM `instructions`");
      _db.execSQL("DELETE FROM `favorite_recipes`");
      _db.execSQL("DELETE FROM `notes`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `recipes_tags`");
      _db.execSQL("DELETE FROM `cuisines`");
      _db.execSQL("DELETE FROM `nutrition`");
      _db.execSQL("DELETE FROM `shop_list`");
      _db.execSQL("DELETE FROM `calories_category`");
      _db.execSQL("DELETE FROM `calories_item`");
      _db.execSQL("DELETE FROM `meal_plan`");
      _db.execSQL("DELETE FROM `meal_plan_item`");
      _db.execSQL("DELETE FROM `ingredients_selection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CategoryDao.class, CategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecipeDao.class, RecipeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IngredientDao.class, IngredientDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InstructionDao.class, InstructionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoritesDao.class, FavoritesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagsDao.class, TagsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesDao.class, NotesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecipeTagsDao.class, RecipeTagsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CuisineDao.class, CuisineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NutritionDao.class, NutritionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShopListDao.class, ShopListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalorieCatDao.class, CalorieCatDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CalorieItemDao.class, CalorieItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MealPlanDao.class, MealPlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MealRecipeItemDao.class, MealRecipeItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IngredientSelectionDao.class, IngredientSelectionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public RecipeDao recipeDao() {
    if (_recipeDao != null) {
      return _recipeDao;
    } else {
      synchronized(this) {
        if(_recipeDao == null) {
          _recipeDao = new RecipeDao_Impl(this);
        }
        return _recipeDao;
      }
    }
  }

  @Override
  public IngredientDao ingredientDao() {
    if (_ingredientDao != null) {
      return _ingredientDao;
    } else {
      synchronized(this) {
        if(_ingredientDao == null) {
          _ingredientDao = new IngredientDao_Impl(this);
        }
        return _ingredientDao;
      }
    }
  }

  @Override
  public InstructionDao instructionDao() {
    if (_instructionDao != null) {
      return _instructionDao;
    } else {
      synchronized(this) {
        if(_instructionDao == null) {
          _instructionDao = new InstructionDao_Impl(this);
        }
        return _instructionDao;
      }
    }
  }

  @Override
  public FavoritesDao favoriteDao() {
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new FavoritesDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }

  @Override
  public TagsDao tagsDao() {
    if (_tagsDao != null) {
      return _tagsDao;
    } else {
      synchronized(this) {
        if(_tagsDao == null) {
          _tagsDao = new TagsDao_Impl(this);
        }
        return _tagsDao;
      }
    }
  }

  @Override
  public NotesDao notesDao() {
    if (_notesDao != null) {
      return _notesDao;
    } else {
      synchronized(this) {
        if(_notesDao == null) {
          _notesDao = new NotesDao_Impl(this);
        }
        return _notesDao;
      }
    }
  }

  @Override
  public RecipeTagsDao recipeTagsDao() {
    if (_recipeTagsDao != null) {
      return _recipeTagsDao;
    } else {
      synchronized(this) {
        if(_recipeTagsDao == null) {
          _recipeTagsDao = new RecipeTagsDao_Impl(this);
        }
        return _recipeTagsDao;
      }
    }
  }

  @Override
  public CuisineDao cuisineDao() {
    if (_cuisineDao != null) {
      return _cuisineDao;
    } else {
      synchronized(this) {
        if(_cuisineDao == null) {
          _cuisineDao = new CuisineDao_Impl(this);
        }
        return _cuisineDao;
      }
    }
  }

  @Override
  public NutritionDao nutritionDao() {
    if (_nutritionDao != null) {
      return _nutritionDao;
    } else {
      synchronized(this) {
        if(_nutritionDao == null) {
          _nutritionDao = new NutritionDao_Impl(this);
        }
        return _nutritionDao;
      }
    }
  }

  @Override
  public ShopListDao shopListDao() {
    if (_shopListDao != null) {
      return _shopListDao;
    } else {
      synchronized(this) {
        if(_shopListDao == null) {
          _shopListDao = new ShopListDao_Impl(this);
        }
        return _shopListDao;
      }
    }
  }

  @Override
  public CalorieCatDao calorieCatDao() {
    if (_calorieCatDao != null) {
      return _calorieCatDao;
    } else {
      synchronized(this) {
        if(_calorieCatDao == null) {
          _calorieCatDao = new CalorieCatDao_Impl(this);
        }
        return _calorieCatDao;
      }
    }
  }

  @Override
  public CalorieItemDao calorieItemDao() {
    if (_calorieItemDao != null) {
      return _calorieItemDao;
    } else {
      synchronized(this) {
        if(_calorieItemDao == null) {
          _calorieItemDao = new CalorieItemDao_Impl(this);
        }
        return _calorieItemDao;
      }
    }
  }

  @Override
  public MealPlanDao mealPlanDao() {
    if (_mealPlanDao != null) {
      return _mealPlanDao;
    } else {
      synchronized(this) {
        if(_mealPlanDao == null) {
          _mealPlanDao = new MealPlanDao_Impl(this);
        }
        return _mealPlanDao;
      }
    }
  }

  @Override
  public MealRecipeItemDao mealPlanItemDao() {
    if (_mealRecipeItemDao != null) {
      return _mealRecipeItemDao;
    } else {
      synchronized(this) {
        if(_mealRecipeItemDao == null) {
          _mealRecipeItemDao = new MealRecipeItemDao_Impl(this);
        }
        return _mealRecipeItemDao;
      }
    }
  }

  @Override
  public IngredientSelectionDao ingredientSelectionDao() {
    if (_ingredientSelectionDao != null) {
      return _ingredientSelectionDao;
    } else {
      synchronized(this) {
        if(_ingredientSelectionDao == null) {
          _ingredientSelectionDao = new IngredientSelectionDao_Impl(this);
        }
        return _ingredientSelectionDao;
      }
    }
  }
}
