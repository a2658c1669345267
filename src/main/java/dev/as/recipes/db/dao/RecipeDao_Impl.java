/*
 * Reads and writes rows of the recipes table through a Room database and, where a result type asks
 * for it, joins each recipe to its ingredient, instruction, nutrition, favorite and cuisine rows.
 * Writes use two statement objects built once in the constructor: an INSERT OR REPLACE adapter
 * that binds all thirteen recipe columns, and a shared DELETE by id. Each public query acquires a
 * pooled RoomSQLiteQuery, reads a cursor, and releases both in finally blocks, nested inside
 * beginTransaction and endTransaction where a transaction is used. Relation queries read their
 * cursor twice around a rewind. The first pass seeds LongSparseArray maps with keys, the private
 * fetch methods then fill those maps in place through IN queries, and the second pass builds
 * result objects only from the filled maps. The fetch methods open no transaction of their own and
 * run inside the caller's.
 */
package dev.as.recipes.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dev.as.recipes.db.persistence.Cuisine;
import dev.as.recipes.db.persistence.FavoriteRecipe;
import dev.as.recipes.db.persistence.Ingredient;
import dev.as.recipes.db.persistence.Instruction;
import dev.as.recipes.db.persistence.NutritionItem;
import dev.as.recipes.db.persistence.RecipeItem;
import dev.as.recipes.db.persistence.joins.MyRecipeFull;
import dev.as.recipes.db.persistence.joins.MyRecipeLight;
import dev.as.recipes.db.persistence.joins.RecipeFull;
import dev.as.recipes.db.persistence.joins.RecipeWithIngredients;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the recipes table. Every method except getCountOfServerIdRecipes runs in a
 * transaction on __db. Queries with relations load the parent rows first, then batch-load the
 * child rows keyed by id, server_id or recipe_cuisine, depending on the method.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecipeDao_Impl implements RecipeDao {
  // All statements, cursors and transactions in this class run against this one database. The DAO
  // opens nothing itself.
  private final RoomDatabase __db;

  // Writes RecipeItem rows with the INSERT OR REPLACE statement declared in the constructor.
  // insertRecipe and insertAll both use it, and for every item the adapter calls bind() before
  // executing, so the column list and the bind indices must stay in step.
  private final EntityInsertionAdapter<RecipeItem> __insertionAdapterOfRecipeItem;

  // The compiled DELETE by local id, used only by deleteMyRecipe. Each use is an acquire followed
  // by a release, which lets later calls reuse the same statement instead of compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMyRecipe;

  // Both prepared statements are only defined here. They are compiled on first use through the
  // RoomDatabase passed in.
  public RecipeDao_Impl(RoomDatabase __db) {
    // Stored first because both anonymous statement objects below are built against this same
    // database, and every DAO method later reads this field for transactions and cursors.
    this.__db = __db;
    // Only the SQL text and the binding code are declared here. Nothing touches the database until
    // the first insert asks the adapter for its statement.
    this.__insertionAdapterOfRecipeItem = new EntityInsertionAdapter<RecipeItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a RecipeItem with id 0 is inserted without a
        // key value rather than with 0. With OR REPLACE, a conflicting existing row is overwritten
        // instead of failing. The column order here fixes the bind indices 1 to 13 in bind().
        return "INSERT OR REPLACE INTO `recipes` (`id`,`image_uri`,`video_uri`,`name`,`cat_id`,`timestamp`,`is_my_recipe`,`server_id`,`thumb_url`,`recipe_difficulty`,`rating`,`cook_time`,`recipe_cuisine`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // For a list insert this runs once per element on the same compiled statement. Every index
      // from 1 to 13 is bound on every call, so no value is left over from the previous element.
      @Override
      public void bind(SupportSQLiteStatement stmt, RecipeItem value) {
        // The id is always bound as a long; the SQL converts 0 to NULL.
        stmt.bindLong(1, value.getId());
        // Nullable text fields bind NULL explicitly; bindString does not take a null.
        if (value.getImageUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageUri());
        }
        if (value.getVideoUri() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoUri());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // cat_id comes from an int getter and is widened to long for binding. The queries read it
        // back with getInt, so the stored value stays within int range when it comes from here.
        stmt.bindLong(5, value.getCatId());
        // The timestamp is stored as a plain long with no conversion, and every query reads it
        // back with getLong.
        stmt.bindLong(6, value.getTimestamp());
        // The flag is stored as 1 or 0, and every reader treats any nonzero value as true.
        final int _tmp = value.isMyRecipe() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // server_id is bound through bindLong with no null branch. Whatever getServerId returns,
        // for example 0, becomes the stored value, and the server_id = 0 and != 0 filters in the
        // queries below split rows on exactly this value.
        stmt.bindLong(8, value.getServerId());
        if (value.getThumbUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbUrl());
        }
        // Difficulty is stored as an integer. It is read back with getInt.
        stmt.bindLong(10, value.getRecipeDifficulty());
        if (value.getRating() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRating());
        }
        if (value.getCookTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCookTime());
        }
        // Index 13 is the last column in the INSERT list above, so the count of placeholders and
        // binds both stay at 13.
        stmt.bindLong(13, value.getRecipeCuisine());
      }
    };
    // The DELETE is compiled once and shared. acquire in deleteMyRecipe hands out the cached
    // statement, and release returns it for the next call.
    this.__preparedStmtOfDeleteMyRecipe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is bound in deleteMyRecipe before each execution. No other
        // condition is part of the statement.
        final String _query = "DELETE FROM recipes WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces a single recipe. Id 0 asks for a new row.
  @Override
  public void insertRecipe(final RecipeItem recipe) {
    // The check runs before beginTransaction. A call it rejects throws before any transaction has
    // been opened, so nothing has to be unwound.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If a transaction is already open on this thread, the
    // insert becomes part of it.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, runs bind for this recipe, executes it and
      // releases it. This insert returns nothing, so the row id SQLite assigns for an id of 0 is
      // not reported to the caller.
      __insertionAdapterOfRecipeItem.insert(recipe);
      // This is marked only after the insert returns. An exception skips it, and endTransaction
      // then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Every beginTransaction above is matched here exactly once, on both the normal and the
      // exceptional path. This restores the transaction depth on this thread for the caller.
      __db.endTransaction();
    }
  }

  // Inserts or replaces every recipe in the list as one unit.
  @Override
  public void insertAll(final List<RecipeItem> recipe) {
    // The same pre-check as insertRecipe. It runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item rolls back every
      // item. An empty list commits without writing.
      __insertionAdapterOfRecipeItem.insert(recipe);
      // Reached only after every element has been bound and executed without an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the recipes row whose id matches. The name does not narrow the delete to rows with
  // is_my_recipe set.
  @Override
  public void deleteMyRecipe(final long id) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound again on every call, because the shared statement keeps whatever was
    // bound last.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyRecipe.acquire();
    // The id is the only argument, because the statement has exactly one placeholder.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id with no row is not an error; zero rows are affected and the transaction
      // still commits. Only rows of recipes are named by this statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, inside finally, so it goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteMyRecipe.release(_stmt);
    }
  }

  // Server-backed recipes of one cuisine, with ingredients and nutrition matched through
  // server_id.
  @Override
  public List<RecipeWithIngredients> getRecipesByCuisine(final long cuisineId) {
    // Only rows with server_id != 0 are returned, lowest local id first, capped at 100 rows.
    final String _sql = "SELECT * FROM recipes WHERE recipe_cuisine = ? AND server_id != 0 ORDER BY id ASC LIMIT 100";
    // The pooled query is sized for one argument, and it is handed back to the pool in the inner
    // finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // cuisineId is compared with recipe_cuisine. getFullRecipeByServerId uses the same column as
    // the key for the cuisine relation.
    _statement.bindLong(_argIndex, cuisineId);
    __db.assertNotSuspendingTransaction();
    // The recipe rows and the related rows from the follow-up queries are read inside one
    // transaction, so they are consistent with each other.
    __db.beginTransaction();
    try {
      // true is passed only by methods that walk this cursor twice, once for relation keys and
      // once for mapping. The single-pass methods below pass false.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Every column is resolved by name once, before either pass. getColumnIndexOrThrow fails
        // at once when the result lacks one of these columns, rather than on some later row.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // Maps each key to the list that will hold its ingredients. A LongSparseArray keeps its
        // keys sorted, and that sorted order is also the order in which the fetch method binds
        // them.
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        // Nutrition is one-to-one, so this map holds a single item per key instead of a list.
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        // First pass: collect keys only, and map nothing yet. For example, rows with server_id 5,
        // 5 and 7 leave the ingredient map as {5: list, 7: list} and the nutrition map as {5:
        // null, 7: null}.
        while(_cursor.moveToNext()) {
          // In this method ingredients and nutrition are keyed by the recipe's server_id and
          // matched against recipe_id in the child tables. Rows with a NULL server_id register no
          // key, so they get an empty ingredient list and null nutrition.
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            // get returns null both for an absent key and for a key stored with a null value.
            // Lists are never stored as null in this map, so null here means the key has not been
            // registered yet.
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              // Rows that share a server_id share one key and therefore one list. Two recipes with
              // equal server_id values get the same ArrayList instance in the result.
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          // The null check is repeated once per relation. Each map therefore receives exactly the
          // keys that its own relation needs.
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            // The key is registered with a null value; the nutrition fetch fills it in place, or
            // leaves it null when no nutrition row has that recipe_id.
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        // Rewinds to before the first row. The key pass left the cursor after the last row, and
        // the mapping loop relies on moveToNext starting at row 0.
        _cursor.moveToPosition(-1);
        // Both relations are loaded before any row is mapped, because the mapping loop only reads
        // from the filled maps.
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // The capacity is the row count, so the list never has to grow. The LIMIT caps that count
        // at 100.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        // Second pass, in the same order as the first: ORDER BY id ASC, so results follow the
        // local id.
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item;
          final RecipeItem _tmpRecipe;
          // A RecipeItem is built unless every column is NULL. A row with any non-null column
          // produces an object, with NULL text columns mapped to null setters.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Taken only when all thirteen columns are NULL. The WHERE clause rules this out here,
            // because recipe_cuisine must equal the argument and so cannot be NULL.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            // id and the other numeric columns are read with no null check. An Android cursor
            // returns 0 for a NULL integer column, so such a value arrives as 0.
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            // cat_id is read as an int, matching the int parameter of getRecipesByCat.
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            // recipe_cuisine is read as a long, the same width it has as the cuisine key in
            // getFullRecipeByServerId.
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            // This list was filled during the relation load. Rows that share the key receive the
            // same instance.
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          // A recipe with no matching ingredient rows still gets an empty list, never null.
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          // Nutrition stays null when server_id is NULL or no nutrition row has that recipe_id.
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            // get on a key that is present with a null value returns null. An unmatched key and an
            // unregistered key therefore both leave nutrition null, and no extra check is needed.
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          // The wrapper is filled through setters. Nutrition may be null here, while the
          // ingredient list never is.
          _item = new RecipeWithIngredients();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _item.setNutrition(_tmpNutritionCollection);
          _result.add(_item);
        }
        // This is a read-only transaction. Marking it successful ends it with a commit instead of
        // a rollback, and no data changes either way.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the transaction ends. A released
        // RoomSQLiteQuery goes back to a shared pool and must not be used afterwards.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs after the inner finally has closed the cursor and released the query. The transaction
      // ends last, whether the method returned or threw.
      __db.endTransaction();
    }
  }

  // Recipes filtered by the is_my_recipe flag, each with ingredients matched through the local id.
  @Override
  public List<MyRecipeLight> getMyRecipesList(final boolean isMyRecipe) {
    // The flag is bound as 1 or 0. Results are ordered by server_id, largest first, and are not
    // limited.
    final String _sql = "SELECT * FROM recipes WHERE is_my_recipe LIKE ? ORDER BY server_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // true binds 1 and false binds 0. Under LIKE, SQLite compares the text forms of the two
    // values, so a row matches only when its stored value reads exactly as 1 or 0. The digits
    // contain no wildcard characters.
    final int _tmp = isMyRecipe ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // A single relation map is needed, because ingredients are the only child collection of
        // MyRecipeLight.
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        // Rows arrive with the largest server_id first. The key pass does not depend on that
        // order, because keys go into a sorted map.
        while(_cursor.moveToNext()) {
          // Unlike the server-keyed queries, this one keys ingredients by the local id. An
          // ingredient belongs here when its recipe_id equals the recipe's id.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            // The key is the local id. Distinct ids get distinct lists, and only rows with equal
            // ids would share one.
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
        }
        // Without this rewind, the first moveToNext of the mapping loop would return false and the
        // result would be empty.
        _cursor.moveToPosition(-1);
        // Only ingredients are loaded; MyRecipeLight has no nutrition.
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        // The capacity equals the number of matched rows, because this query has no LIMIT.
        final List<MyRecipeLight> _result = new ArrayList<MyRecipeLight>(_cursor.getCount());
        // Mapping pass in the query's order, largest server_id first. Under DESC, SQLite places
        // rows with a NULL server_id last.
        while(_cursor.moveToNext()) {
          final MyRecipeLight _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reachable for rows matched here, because the flag filter needs a non-null
            // is_my_recipe.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp_1 != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          // An id that registered no key, or that matched no ingredients, still gets an empty
          // list.
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_1);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          // MyRecipeLight receives only the recipe and its ingredients. No nutrition is attached.
          _item = new MyRecipeLight();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _result.add(_item);
        }
        // Marks the read as complete. Without this call endTransaction would roll back, which for
        // a read changes only how the transaction ends.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Loads one recipe by local id, with instructions and ingredients both keyed by that id.
  @Override
  public MyRecipeFull getFullMyRecipeById(final long id) {
    // Matches by local id. A missing id yields an empty cursor, and the method returns null
    // further down.
    final String _sql = "SELECT * FROM recipes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true even though one row is expected: the cursor is read once for keys and again through
      // moveToFirst.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // Both relations key on the local id, not server_id.
        final LongSparseArray<ArrayList<Instruction>> _collectionInstructions = new LongSparseArray<ArrayList<Instruction>>();
        // The ingredient map uses the same key as the instruction map, so both end up with the
        // same key set.
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        // For one found row, this loop registers that id once in each map. With no row, both maps
        // stay empty and neither child query runs.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Instruction> _tmpInstructionsCollection = _collectionInstructions.get(_tmpKey);
            if (_tmpInstructionsCollection == null) {
              _tmpInstructionsCollection = new ArrayList<Instruction>();
              _collectionInstructions.put(_tmpKey, _tmpInstructionsCollection);
            }
          }
          // A separate check per relation. Both checks test the same id column, so they always
          // agree.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey_1);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey_1, _tmpIngredientsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // Instructions and ingredients are fetched one after the other, each with its own IN query
        // over the same ids.
        __fetchRelationshipinstructionsAsdevAsRecipesDbPersistenceInstruction(_collectionInstructions);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        final MyRecipeFull _result;
        // Only the first row is mapped. With no match the method returns null, and the transaction
        // still commits.
        if(_cursor.moveToFirst()) {
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached for a found row: its id matched the argument, so it is not NULL.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          // A recipe with no instruction rows gets an empty list, never null.
          ArrayList<Instruction> _tmpInstructionsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            _tmpInstructionsCollection_1 = _collectionInstructions.get(_tmpKey_2);
          }
          if (_tmpInstructionsCollection_1 == null) {
            _tmpInstructionsCollection_1 = new ArrayList<Instruction>();
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_3);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          // When a row was found, MyRecipeFull always receives non-null instruction and ingredient
          // lists, even if one of them is empty.
          _result = new MyRecipeFull();
          _result.setRecipe(_tmpRecipe);
          _result.setInstructions(_tmpInstructionsCollection_1);
          _result.setIngredients(_tmpIngredientsCollection_1);
        } else {
          // No row: null is returned rather than an empty MyRecipeFull.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Recipes with the given is_my_recipe flag whose server_id is exactly 0, each with ingredients
  // keyed by local id.
  @Override
  public List<MyRecipeLight> getBadMyRecipes(final boolean isMyRecipe) {
    // No ORDER BY or LIMIT is given, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM recipes WHERE is_my_recipe LIKE ? AND server_id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Uses the same 1 or 0 binding and the same text-form LIKE match as getMyRecipesList.
    final int _tmp = isMyRecipe ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // Keyed by local id. Every row this query returns has server_id 0, so keying by server_id
        // would put them all under one key and one list.
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        // For example, rows with ids 12 and 15 register keys 12 and 15. The fetch then binds 12
        // and 15 and fills each list with the ingredients whose recipe_id is 12 or 15.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        // The capacity equals the matched row count. No LIMIT applies.
        final List<MyRecipeLight> _result = new ArrayList<MyRecipeLight>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final MyRecipeLight _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp_1 != 0);
            // Always 0 for the rows this query returns, given its WHERE clause.
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_1);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          _item = new MyRecipeLight();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Counts recipes with a positive server_id.
  @Override
  public int getCountOfServerIdRecipes() {
    // Only server_id > 0 is counted. Negative values are excluded here, while the != 0 filters
    // elsewhere include them.
    final String _sql = "SELECT COUNT(*) FROM recipes WHERE server_id > 0";
    // No arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No transaction here: a single aggregate query is read on its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row. The 0 fallback only covers a cursor that yields none.
      if (_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) value, so no lookup by name is needed.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed and released in finally, as in the other methods. There is no transaction to end
      // here.
      _cursor.close();
      _statement.release();
    }
  }

  // Plain recipes for a list of local ids, with no relations.
  @Override
  public List<RecipeItem> getRecipesByIds(final List<Long> id) {
    // The SQL is built on every call, because the number of placeholders depends on the size of
    // the list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder is appended per list element. An empty list produces "IN ()", which SQLite
    // evaluates as false, so the result is empty.
    _stringBuilder.append("SELECT* FROM recipes WHERE id IN (");
    // The size is read once. The placeholder count, the argument count and the bind loop must all
    // agree with it, so the list must not change size during the call.
    final int _inputSize = id.size();
    // For example, three ids append ?,?,? and produce SELECT* FROM recipes WHERE id IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the argument count is just the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indices start at 1 and advance once per element, null or not. The element at list
    // position k therefore always binds index k + 1.
    int _argIndex = 1;
    for (Long _item : id) {
      // A null element binds NULL, which never matches in an IN list, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // false: this method reads the cursor once and loads no relations.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // The result is sized to the row count. Duplicate ids in the input still return each
        // matching row once.
        final List<RecipeItem> _result = new ArrayList<RecipeItem>(_cursor.getCount());
        // Single pass: no relation is loaded, so the cursor is never rewound. Rows come in
        // SQLite's order, not in the order of the input list.
        while(_cursor.moveToNext()) {
          final RecipeItem _item_1;
          // Unlike the relation queries, this method has no all-NULL check. Every row yields a
          // RecipeItem.
          _item_1 = new RecipeItem();
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          if (_cursor.isNull(_cursorIndexOfImageUri)) {
            _item_1.setImageUri(null);
          } else {
            _item_1.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
          }
          if (_cursor.isNull(_cursorIndexOfVideoUri)) {
            _item_1.setVideoUri(null);
          } else {
            _item_1.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.setName(null);
          } else {
            _item_1.setName(_cursor.getString(_cursorIndexOfName));
          }
          _item_1.setCatId(_cursor.getInt(_cursorIndexOfCatId));
          _item_1.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
          // The flag is read back as true for any nonzero value, matching the 1/0 written by the
          // insert.
          _item_1.setMyRecipe(_tmp != 0);
          _item_1.setServerId(_cursor.getLong(_cursorIndexOfServerId));
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _item_1.setThumbUrl(null);
          } else {
            _item_1.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
          }
          _item_1.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item_1.setRating(null);
          } else {
            _item_1.setRating(_cursor.getString(_cursorIndexOfRating));
          }
          if (_cursor.isNull(_cursorIndexOfCookTime)) {
            _item_1.setCookTime(null);
          } else {
            _item_1.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
          }
          _item_1.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Plain recipes for a list of server ids, with no relations.
  @Override
  public List<RecipeItem> getRecipesByServerIdsSimple(final List<Long> id) {
    // Built per call, like getRecipesByIds, because the IN list length follows the input size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // As with getRecipesByIds, an empty list matches nothing and null elements match nothing.
    // Duplicate ids do not duplicate rows.
    _stringBuilder.append("SELECT * FROM recipes WHERE server_id IN (");
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Sized to the list length. An empty list still acquires a query, with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each element is bound in list order. For [40, null, 41], indices 1 to 3 receive 40, NULL and
    // 41, and only rows with server_id 40 or 41 can match.
    for (Long _item : id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single-pass read with no relations, as in getRecipesByIds.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final List<RecipeItem> _result = new ArrayList<RecipeItem>(_cursor.getCount());
        // When several rows share a server_id, each one is returned as its own RecipeItem.
        while(_cursor.moveToNext()) {
          final RecipeItem _item_1;
          _item_1 = new RecipeItem();
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          if (_cursor.isNull(_cursorIndexOfImageUri)) {
            _item_1.setImageUri(null);
          } else {
            _item_1.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
          }
          if (_cursor.isNull(_cursorIndexOfVideoUri)) {
            _item_1.setVideoUri(null);
          } else {
            _item_1.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item_1.setName(null);
          } else {
            _item_1.setName(_cursor.getString(_cursorIndexOfName));
          }
          _item_1.setCatId(_cursor.getInt(_cursorIndexOfCatId));
          _item_1.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
          _item_1.setMyRecipe(_tmp != 0);
          _item_1.setServerId(_cursor.getLong(_cursorIndexOfServerId));
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _item_1.setThumbUrl(null);
          } else {
            _item_1.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
          }
          _item_1.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item_1.setRating(null);
          } else {
            _item_1.setRating(_cursor.getString(_cursorIndexOfRating));
          }
          if (_cursor.isNull(_cursorIndexOfCookTime)) {
            _item_1.setCookTime(null);
          } else {
            _item_1.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
          }
          _item_1.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Recipes for a list of server ids, each with ingredients and nutrition keyed by server_id.
  @Override
  public List<RecipeWithIngredients> getRecipesByServerIds(final List<Long> id) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Every returned row has a server_id from the list. The NULL-key branches below only apply if
    // the list itself held a null, and a null never matches in IN.
    _stringBuilder.append("SELECT * FROM recipes WHERE server_id IN (");
    // The list size sets both the placeholder count and the argument count below.
    final int _inputSize = id.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order, one per placeholder, with NULL for null elements.
    for (Long _item : id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true: the cursor is walked once for keys and once for mapping.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        // Keyed by server_id. The keys that reach the maps are exactly the listed ids that matched
        // some row. For example, input [5, 9] with only server_id 5 present leaves each map with
        // the single key 5, so the fetches bind only 5.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // Result order is the cursor's order, not the input list's, because the query has no ORDER
        // BY.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item_1;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            // Rows with the same server_id receive the same list object.
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          _item_1 = new RecipeWithIngredients();
          _item_1.setRecipe(_tmpRecipe);
          _item_1.setIngredients(_tmpIngredientsCollection_1);
          _item_1.setNutrition(_tmpNutritionCollection);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // All recipes in one category, with ingredients and nutrition keyed by server_id.
  @Override
  public List<RecipeWithIngredients> getRecipesByCat(final int catId) {
    // No ORDER BY or LIMIT is given, so every matching row is returned, in SQLite's order.
    final String _sql = "SELECT * FROM recipes WHERE cat_id = ? ";
    // One argument slot, for the category id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // catId is widened to long for binding.
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        // Keys are server ids, and nothing in the WHERE clause excludes 0 or NULL. For example,
        // rows with server_id 0, 0 and 8 register keys 0 and 8. The two rows with server_id 0 then
        // share one ingredient list and one nutrition value, filled from rows whose recipe_id is
        // 0.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // The capacity is the number of rows in the category.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached for rows found here: cat_id must equal the argument, so it is non-null.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          // A NULL server_id skips the lookup, and the fallback below supplies an empty list.
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          _item = new RecipeWithIngredients();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _item.setNutrition(_tmpNutritionCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Server-backed recipes used to prefill search results.
  @Override
  public List<RecipeWithIngredients> prepopulateSearch() {
    // The 50 rows with the highest local id among those with server_id != 0.
    final String _sql = "SELECT * FROM recipes WHERE server_id != 0 ORDER BY id DESC LIMIT 50";
    // No placeholders, so zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        // At most 50 rows reach this loop, so each relation map holds at most 50 keys.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // The capacity is at most 50, because of the LIMIT.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        // Mapping follows id DESC, so the highest local id comes first.
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached here: server_id != 0 requires a non-null server_id.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          _item = new RecipeWithIngredients();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _item.setNutrition(_tmpNutritionCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Name search across all recipes, with ingredients and nutrition keyed by server_id.
  @Override
  public List<RecipeWithIngredients> searchRecipesSimple(final String name) {
    // The argument is wrapped in % on both sides. A % or _ inside name also acts as a wildcard.
    // SQLite's default LIKE ignores case only for ASCII letters. At most 30 rows are returned.
    final String _sql = "SELECT * from recipes WHERE name LIKE '%'||?||'%' LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name makes the pattern NULL, and LIKE NULL matches no row, so the result is empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      // For example, the name pie makes the pattern %pie%, which matches both Apple Pie and pies.
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        // Keys are server ids. Matches that share a server_id, including 0, share one ingredient
        // list and one nutrition value.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // At most 30 rows, because of the LIMIT. With no ORDER BY, which 30 are kept depends on
        // the order in which SQLite returns them.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached for a name match: name LIKE needs a non-null name column.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          _item = new RecipeWithIngredients();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _item.setNutrition(_tmpNutritionCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Name search limited to rows with is_my_recipe = 1.
  @Override
  public List<RecipeWithIngredients> searchRecipesMy(final String name) {
    // Same pattern rules and 30-row cap as searchRecipesSimple.
    final String _sql = "SELECT * from recipes WHERE is_my_recipe = 1 AND name LIKE '%'||?||'%' LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL and the result is empty, as in searchRecipesSimple.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<NutritionItem> _collectionNutrition = new LongSparseArray<NutritionItem>();
        while(_cursor.moveToNext()) {
          // Here relations are keyed by server_id, unlike the other is_my_recipe queries, which
          // key by local id. All matched rows with server_id 0 share key 0 and so share one
          // ingredient list.
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutrition.put(_tmpKey_1, null);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutrition);
        // At most 30 rows, because of the LIMIT.
        final List<RecipeWithIngredients> _result = new ArrayList<RecipeWithIngredients>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RecipeWithIngredients _item;
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached: is_my_recipe = 1 requires a non-null column.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_2);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          NutritionItem _tmpNutritionCollection = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionCollection = _collectionNutrition.get(_tmpKey_3);
          }
          _item = new RecipeWithIngredients();
          _item.setRecipe(_tmpRecipe);
          _item.setIngredients(_tmpIngredientsCollection_1);
          _item.setNutrition(_tmpNutritionCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // One plain recipe by server_id, or null when none matches.
  @Override
  public RecipeItem getRecipeByServerId(final long serverId) {
    // No LIMIT: every matching row is read into the cursor, but only one is used.
    final String _sql = "SELECT * FROM recipes WHERE server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // false: a single row is read once, with no relations.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        final RecipeItem _result;
        // If several rows share this server_id, only the first one returned is mapped.
        if(_cursor.moveToFirst()) {
          // No all-NULL check here. A found row always produces a RecipeItem.
          _result = new RecipeItem();
          _result.setId(_cursor.getLong(_cursorIndexOfId));
          if (_cursor.isNull(_cursorIndexOfImageUri)) {
            _result.setImageUri(null);
          } else {
            _result.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
          }
          if (_cursor.isNull(_cursorIndexOfVideoUri)) {
            _result.setVideoUri(null);
          } else {
            _result.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
          }
          if (_cursor.isNull(_cursorIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_cursor.getString(_cursorIndexOfName));
          }
          _result.setCatId(_cursor.getInt(_cursorIndexOfCatId));
          _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
          _result.setMyRecipe(_tmp != 0);
          _result.setServerId(_cursor.getLong(_cursorIndexOfServerId));
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _result.setThumbUrl(null);
          } else {
            _result.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
          }
          _result.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _result.setRating(null);
          } else {
            _result.setRating(_cursor.getString(_cursorIndexOfRating));
          }
          if (_cursor.isNull(_cursorIndexOfCookTime)) {
            _result.setCookTime(null);
          } else {
            _result.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
          }
          _result.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
        } else {
          // No match gives null, not an empty RecipeItem.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Loads one recipe by server_id with all five relations: ingredients, instructions, nutrition,
  // favorite and cuisine.
  @Override
  public RecipeFull getFullRecipeByServerId(final long recipeId) {
    // The value passed as recipeId is compared with server_id, not with id.
    final String _sql = "SELECT * FROM recipes WHERE server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "image_uri");
        final int _cursorIndexOfVideoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "video_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfIsMyRecipe = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my_recipe");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url");
        final int _cursorIndexOfRecipeDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_difficulty");
        final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
        final int _cursorIndexOfCookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cook_time");
        final int _cursorIndexOfRecipeCuisine = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_cuisine");
        // The list relations start with empty lists, and the single-value relations start with
        // null values. The fetch methods fill both in place.
        final LongSparseArray<ArrayList<Ingredient>> _collectionIngredients = new LongSparseArray<ArrayList<Ingredient>>();
        final LongSparseArray<ArrayList<Instruction>> _collectionInstructions = new LongSparseArray<ArrayList<Instruction>>();
        // The single-value relations, nutrition, favorite and cuisine, each hold one object per
        // key instead of a list.
        final LongSparseArray<NutritionItem> _collectionNutritionItem = new LongSparseArray<NutritionItem>();
        final LongSparseArray<FavoriteRecipe> _collectionFavoriteRecipe = new LongSparseArray<FavoriteRecipe>();
        final LongSparseArray<Cuisine> _collectionCuisine = new LongSparseArray<Cuisine>();
        // For one row with server_id 5 and recipe_cuisine 3, this loop leaves ingredients and
        // instructions as {5: empty list}, nutrition and favorite as {5: null}, and cuisine as {3:
        // null}.
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Ingredient> _tmpIngredientsCollection = _collectionIngredients.get(_tmpKey);
            if (_tmpIngredientsCollection == null) {
              _tmpIngredientsCollection = new ArrayList<Ingredient>();
              _collectionIngredients.put(_tmpKey, _tmpIngredientsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfServerId);
            ArrayList<Instruction> _tmpInstructionsCollection = _collectionInstructions.get(_tmpKey_1);
            if (_tmpInstructionsCollection == null) {
              _tmpInstructionsCollection = new ArrayList<Instruction>();
              _collectionInstructions.put(_tmpKey_1, _tmpInstructionsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionNutritionItem.put(_tmpKey_2, null);
          }
          // The favorite is keyed by the recipe's server_id and matched against
          // favorite_recipes.server_id.
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfServerId);
            _collectionFavoriteRecipe.put(_tmpKey_3, null);
          }
          // The cuisine is keyed by recipe_cuisine rather than server_id, and matched against
          // cuisines.id.
          if (!_cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfRecipeCuisine);
            _collectionCuisine.put(_tmpKey_4, null);
          }
        }
        // All keys are collected first so that each relation runs one query, or one per batch,
        // regardless of the row count.
        _cursor.moveToPosition(-1);
        // Five fetches run, one per relation, and each one skips its query when its map is empty.
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_collectionIngredients);
        __fetchRelationshipinstructionsAsdevAsRecipesDbPersistenceInstruction(_collectionInstructions);
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_collectionNutritionItem);
        __fetchRelationshipfavoriteRecipesAsdevAsRecipesDbPersistenceFavoriteRecipe(_collectionFavoriteRecipe);
        // Each fetch writes only to its own map, so the order of the five calls does not affect
        // the result.
        __fetchRelationshipcuisinesAsdevAsRecipesDbPersistenceCuisine(_collectionCuisine);
        final RecipeFull _result;
        // Only the first row is mapped; the method returns null when no row has this server_id.
        if(_cursor.moveToFirst()) {
          final RecipeItem _tmpRecipe;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfImageUri) && _cursor.isNull(_cursorIndexOfVideoUri) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCatId) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfIsMyRecipe) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfRecipeDifficulty) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfCookTime) && _cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            // Not reached for a found row: its server_id matched the argument.
            _tmpRecipe = null;
          } else {
            _tmpRecipe = new RecipeItem();
            _tmpRecipe.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpRecipe.setImageUri(null);
            } else {
              _tmpRecipe.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
            }
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpRecipe.setVideoUri(null);
            } else {
              _tmpRecipe.setVideoUri(_cursor.getString(_cursorIndexOfVideoUri));
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpRecipe.setName(null);
            } else {
              _tmpRecipe.setName(_cursor.getString(_cursorIndexOfName));
            }
            _tmpRecipe.setCatId(_cursor.getInt(_cursorIndexOfCatId));
            _tmpRecipe.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpRecipe.setMyRecipe(_tmp != 0);
            _tmpRecipe.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpRecipe.setThumbUrl(null);
            } else {
              _tmpRecipe.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
            }
            _tmpRecipe.setRecipeDifficulty(_cursor.getInt(_cursorIndexOfRecipeDifficulty));
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRecipe.setRating(null);
            } else {
              _tmpRecipe.setRating(_cursor.getString(_cursorIndexOfRating));
            }
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpRecipe.setCookTime(null);
            } else {
              _tmpRecipe.setCookTime(_cursor.getString(_cursorIndexOfCookTime));
            }
            _tmpRecipe.setRecipeCuisine(_cursor.getLong(_cursorIndexOfRecipeCuisine));
          }
          ArrayList<Ingredient> _tmpIngredientsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpIngredientsCollection_1 = _collectionIngredients.get(_tmpKey_5);
          }
          if (_tmpIngredientsCollection_1 == null) {
            _tmpIngredientsCollection_1 = new ArrayList<Ingredient>();
          }
          ArrayList<Instruction> _tmpInstructionsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_6 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpInstructionsCollection_1 = _collectionInstructions.get(_tmpKey_6);
          }
          if (_tmpInstructionsCollection_1 == null) {
            _tmpInstructionsCollection_1 = new ArrayList<Instruction>();
          }
          // Nutrition, favorite and cuisine stay null when their key is NULL or nothing matched.
          NutritionItem _tmpNutritionItem = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_7 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpNutritionItem = _collectionNutritionItem.get(_tmpKey_7);
          }
          FavoriteRecipe _tmpFavoriteRecipe = null;
          if (!_cursor.isNull(_cursorIndexOfServerId)) {
            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfServerId);
            _tmpFavoriteRecipe = _collectionFavoriteRecipe.get(_tmpKey_8);
          }
          Cuisine _tmpCuisine = null;
          // The cuisine lookup uses recipe_cuisine, so a recipe with a NULL server_id can still
          // receive its cuisine.
          if (!_cursor.isNull(_cursorIndexOfRecipeCuisine)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfRecipeCuisine);
            _tmpCuisine = _collectionCuisine.get(_tmpKey_9);
          }
          // RecipeFull receives two lists that are never null and three single values that may be
          // null.
          _result = new RecipeFull();
          _result.setRecipe(_tmpRecipe);
          _result.setIngredients(_tmpIngredientsCollection_1);
          _result.setInstructions(_tmpInstructionsCollection_1);
          _result.setNutritionItem(_tmpNutritionItem);
          _result.setFavoriteRecipe(_tmpFavoriteRecipe);
          _result.setCuisine(_tmpCuisine);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each requested list with the ingredients whose recipe_id equals its key. Keys are local
  // ids or server ids, depending on the caller.
  private void __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(
      final LongSparseArray<ArrayList<Ingredient>> _map) {
    // An empty map means the parent query returned no rows, or none had a non-null key. No query
    // is run, and the callers' empty lists or null values stand.
    if (_map.isEmpty()) {
      return;
    }
    // One IN list may not carry more bind arguments than this limit. Larger key sets are split
    // into slices, and the method recurses once per slice; a slice never exceeds the limit, so the
    // recursion is one level deep.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batching for the ingredients relation. _tmpInnerMap holds the same ArrayList objects as
      // _map, so rows added during the recursive call reach the caller's lists directly. For
      // example, with a limit of 999, 2,100 keys are queried as batches of 999, 999 and 102.
      LongSparseArray<ArrayList<Ingredient>> _tmpInnerMap = new LongSparseArray<ArrayList<Ingredient>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // _tmpIndex counts the keys in the current batch, and _mapIndex walks the whole map. The two
      // differ once the first batch has been sent.
      int _tmpIndex = 0;
      int _mapIndex = 0;
      // Read once. Batching the list relation never changes _map, so the bound stays valid.
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // keyAt and valueAt walk the map by index in ascending key order, so each batch covers a
        // contiguous range of keys.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // The batch holds exactly the limit, which is not more than the limit, so the recursive
          // call takes the direct query path below.
          __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_tmpInnerMap);
          // A new map is started rather than the old one cleared. The previous batch's lists are
          // still referenced from _map, and the caller reads them there.
          _tmpInnerMap = new LongSparseArray<ArrayList<Ingredient>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no empty query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipingredientsAsdevAsRecipesDbPersistenceIngredient(_tmpInnerMap);
      }
      // Every batch has been queried and the caller's lists are filled. The direct query below
      // must not also run for the full map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Each key is compared with recipe_id. Five columns are selected in the fixed order that the
    // position constants further down rely on.
    _stringBuilder.append("SELECT `ingredient_id`,`recipe_id`,`ingr`,`count`,`ingredient_server_id` FROM `ingredients` WHERE `recipe_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Acquired with one argument slot per key.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The keys are bound in the map's index order. One placeholder per key was appended above, so
    // _argIndex ends at _inputSize + 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // false: each fetch reads its cursor once. This read also runs inside the caller's open
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name, unlike the field positions below. A value of -1 means the column is
      // absent from the result.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_id");
      // Without the key column no row can be matched to a recipe. The method returns early, and
      // every requested list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT above. They are not looked up
      // by name, so reordering or inserting a column in that list means changing these indices
      // too.
      final int _cursorIndexOfIngredientId = 0;
      final int _cursorIndexOfRecipeId = 1;
      final int _cursorIndexOfIngr = 2;
      final int _cursorIndexOfCount = 3;
      final int _cursorIndexOfServerId = 4;
      // A row is attached only to the key its recipe_id names. Rows for keys that are not in _map
      // are ignored.
      while(_cursor.moveToNext()) {
        // A NULL recipe_id belongs to no key, and the row is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A null here means the row's recipe_id was not one of the requested keys, and the row
          // is skipped.
          final ArrayList<Ingredient> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Ingredient _item_1;
            _item_1 = new Ingredient();
            // ingredient_id, recipe_id and ingredient_server_id are read with getLong, without a
            // null check.
            _item_1.setIngredientId(_cursor.getLong(_cursorIndexOfIngredientId));
            _item_1.setRecipeId(_cursor.getLong(_cursorIndexOfRecipeId));
            if (_cursor.isNull(_cursorIndexOfIngr)) {
              _item_1.setIngr(null);
            } else {
              _item_1.setIngr(_cursor.getString(_cursorIndexOfIngr));
            }
            if (_cursor.isNull(_cursorIndexOfCount)) {
              _item_1.setCount(null);
            } else {
              _item_1.setCount(_cursor.getString(_cursorIndexOfCount));
            }
            _item_1.setIngredientServerId(_cursor.getLong(_cursorIndexOfServerId));
            // Added straight to the caller's own list object, so the parent mapping sees it
            // without a copy. Rows are appended in cursor order.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closed even when an exception is thrown. The parent's cursor and transaction are not
      // touched here.
      _cursor.close();
    }
  }

  // Fills each requested list with the instructions whose recipe_id equals its key.
  private void __fetchRelationshipinstructionsAsdevAsRecipesDbPersistenceInstruction(
      final LongSparseArray<ArrayList<Instruction>> _map) {
    // An empty map means no parent row had a key. No query runs, and the instruction lists stay
    // empty.
    if (_map.isEmpty()) {
      return;
    }
    // Slices large key sets the same way as the ingredients fetch. The batches share the caller's
    // list objects, so no copy-back is needed.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<Instruction>> _tmpInnerMap = new LongSparseArray<ArrayList<Instruction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipinstructionsAsdevAsRecipesDbPersistenceInstruction(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Instruction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipinstructionsAsdevAsRecipesDbPersistenceInstruction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Instructions are matched by recipe_id, and the parent supplies its local id or server_id as
    // the key.
    _stringBuilder.append("SELECT `instruction_id`,`recipe_id`,`step`,`step_img` FROM `instructions` WHERE `recipe_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs inside the caller's transaction, because this fetch opens none of its own.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_id");
      // Returning here leaves every instruction list empty, which matches having no instruction
      // rows at all.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT column order above and must change with it.
      final int _cursorIndexOfInstrId = 0;
      final int _cursorIndexOfRecipeId = 1;
      final int _cursorIndexOfStep = 2;
      final int _cursorIndexOfStepImg = 3;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // null means this recipe_id was not requested, and the row is skipped.
          final ArrayList<Instruction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Instruction _item_1;
            _item_1 = new Instruction();
            // instruction_id and recipe_id are read as longs. step and step_img are nullable text.
            _item_1.setInstrId(_cursor.getLong(_cursorIndexOfInstrId));
            _item_1.setRecipeId(_cursor.getLong(_cursorIndexOfRecipeId));
            if (_cursor.isNull(_cursorIndexOfStep)) {
              _item_1.setStep(null);
            } else {
              _item_1.setStep(_cursor.getString(_cursorIndexOfStep));
            }
            if (_cursor.isNull(_cursorIndexOfStepImg)) {
              _item_1.setStepImg(null);
            } else {
              _item_1.setStepImg(_cursor.getString(_cursorIndexOfStepImg));
            }
            // Steps are appended in the order the cursor returns them. The SELECT has no ORDER BY,
            // so that order is SQLite's.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Replaces each key's null value with the nutrition row whose recipe_id equals the key.
  private void __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(
      final LongSparseArray<NutritionItem> _map) {
    // Empty map: no query runs, and every nutrition value stays null.
    if (_map.isEmpty()) {
      return;
    }
    // Key sets above the bind limit are queried in slices, each slice through a recursive call.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The capacity is preset to the batch limit, the most keys a batch can hold.
      LongSparseArray<NutritionItem> _tmpInnerMap = new LongSparseArray<NutritionItem>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each key is registered with a null value. The batch call replaces that value when a
        // nutrition row matches and leaves it null otherwise, so callers still get a null
        // nutrition item.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_tmpInnerMap);
          // Single-value relations are filled by replacing map entries, so a batch's results exist
          // only in _tmpInnerMap until they are copied back here. The list relations need no
          // copy-back: their batches share the same ArrayList objects as _map, and the recursive
          // call adds rows straight into them.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<NutritionItem>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the final partial batch and copies its values back as well. For example, if the
      // limit were 1,000, then 1,500 keys would leave 500 for this flush.
      if (_tmpIndex > 0) {
        __fetchRelationshipnutritionAsdevAsRecipesDbPersistenceNutritionItem(_tmpInnerMap);
        // putAll overwrites the null placeholders in _map with any items found. Keys that matched
        // nothing stay null in both maps.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Each key is compared with the nutrition rows' recipe_id. Six columns are selected, in the
    // order the position constants below use.
    _stringBuilder.append("SELECT `id`,`recipe_id`,`protein`,`fat`,`carbohydrate`,`calorific_value` FROM `nutrition` WHERE `recipe_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // One query for all the keys, run inside the caller's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "recipe_id");
      // Returning here leaves every requested key mapped to null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT column order above, with protein through calorific_value
      // at 2 to 5.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfRecipeId = 1;
      final int _cursorIndexOfProtein = 2;
      final int _cursorIndexOfFat = 3;
      final int _cursorIndexOfCarbohydrate = 4;
      final int _cursorIndexOfCalorificValue = 5;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The membership test is containsKey, not get, because every requested key starts with a
          // null value. A get would treat every key as absent.
          if (_map.containsKey(_tmpKey)) {
            // Built only for a requested key, and then stored under that key.
            final NutritionItem _item_1;
            _item_1 = new NutritionItem();
            // id and recipe_id are longs. protein, fat, carbohydrate and calorific_value are
            // stored and returned as text.
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            _item_1.setRecipeId(_cursor.getLong(_cursorIndexOfRecipeId));
            if (_cursor.isNull(_cursorIndexOfProtein)) {
              _item_1.setProtein(null);
            } else {
              _item_1.setProtein(_cursor.getString(_cursorIndexOfProtein));
            }
            if (_cursor.isNull(_cursorIndexOfFat)) {
              _item_1.setFat(null);
            } else {
              _item_1.setFat(_cursor.getString(_cursorIndexOfFat));
            }
            if (_cursor.isNull(_cursorIndexOfCarbohydrate)) {
              _item_1.setCarbohydrate(null);
            } else {
              _item_1.setCarbohydrate(_cursor.getString(_cursorIndexOfCarbohydrate));
            }
            if (_cursor.isNull(_cursorIndexOfCalorificValue)) {
              _item_1.setCalorificValue(null);
            } else {
              _item_1.setCalorificValue(_cursor.getString(_cursorIndexOfCalorificValue));
            }
            // If several nutrition rows share a recipe_id, each replaces the previous one, and the
            // last row read is kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // Closed on every path. The statement was acquired in this method.
      _cursor.close();
    }
  }

  // Replaces each key's null value with the favorite row whose server_id equals the key.
  private void __fetchRelationshipfavoriteRecipesAsdevAsRecipesDbPersistenceFavoriteRecipe(
      final LongSparseArray<FavoriteRecipe> _map) {
    // Empty map: no favorite query runs, and every favorite stays null.
    if (_map.isEmpty()) {
      return;
    }
    // Slices large key sets just as the nutrition fetch does, with a copy-back after each slice.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<FavoriteRecipe> _tmpInnerMap = new LongSparseArray<FavoriteRecipe>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys enter the batch with null values, just as the caller registered them.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfavoriteRecipesAsdevAsRecipesDbPersistenceFavoriteRecipe(_tmpInnerMap);
          // As with nutrition, the favorite found for each key is written into _tmpInnerMap. It
          // has to be copied into _map, or the caller would see only nulls for keys beyond the
          // first batch.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<FavoriteRecipe>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The last partial batch, queried and copied back like the full ones.
      if (_tmpIndex > 0) {
        __fetchRelationshipfavoriteRecipesAsdevAsRecipesDbPersistenceFavoriteRecipe(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Favorites are matched on their server_id column against the recipe's server_id, not on
    // recipe_id. The key column read back below is therefore server_id.
    _stringBuilder.append("SELECT `favorite_id`,`recipe_id`,`server_id`,`timestamp` FROM `favorite_recipes` WHERE `server_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order, one per placeholder in the IN list.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is server_id, matching the IN clause. A value of -1 means the column is
      // missing, and every favorite stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "server_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT column order above. Index 2 is the same column as
      // _itemKeyIndex.
      final int _cursorIndexOfFavoriteId = 0;
      final int _cursorIndexOfRecipeId = 1;
      final int _cursorIndexOfServerId = 2;
      final int _cursorIndexOfTimestamp = 3;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // containsKey rather than get, for the same reason as in the nutrition fetch: requested
          // keys hold null until they are matched.
          if (_map.containsKey(_tmpKey)) {
            final FavoriteRecipe _item_1;
            _item_1 = new FavoriteRecipe();
            // All four favorite columns are read as longs, with no null checks.
            _item_1.setFavoriteId(_cursor.getLong(_cursorIndexOfFavoriteId));
            _item_1.setRecipeId(_cursor.getLong(_cursorIndexOfRecipeId));
            _item_1.setServerId(_cursor.getLong(_cursorIndexOfServerId));
            _item_1.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
            // If several favorite rows share a server_id, the last row read is kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return above.
      _cursor.close();
    }
  }

  // Replaces each key's null value with the cuisine whose id equals the key.
  private void __fetchRelationshipcuisinesAsdevAsRecipesDbPersistenceCuisine(
      final LongSparseArray<Cuisine> _map) {
    // Empty map: no cuisine query runs, and every cuisine stays null.
    if (_map.isEmpty()) {
      return;
    }
    // Slices large key sets as the other single-value fetches do.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Cuisine> _tmpInnerMap = new LongSparseArray<Cuisine>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each key enters the batch with a null value, to be replaced when a cuisine row matches.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcuisinesAsdevAsRecipesDbPersistenceCuisine(_tmpInnerMap);
          // Cuisines are copied back from each batch for the same reason as nutrition and
          // favorites: the recursive call replaces values only in the map it was handed.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Cuisine>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcuisinesAsdevAsRecipesDbPersistenceCuisine(_tmpInnerMap);
        // Copies the final batch's cuisines back into the caller's map.
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Cuisines are matched by their own id against the recipe's recipe_cuisine value.
    _stringBuilder.append("SELECT `id`,`cuisine` FROM `cuisines` WHERE `id` IN (");
    // The number of keys sets the number of placeholders and bind slots.
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order, one per placeholder.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A value of -1 here would leave every cuisine null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT column order above. The key column id is also read back as
      // the cuisine's own id.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCuisine = 1;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Each matching cuisine row replaces its key's null value. If two rows share an id, the
          // last one read is kept.
          if (_map.containsKey(_tmpKey)) {
            final Cuisine _item_1;
            _item_1 = new Cuisine();
            // The id read here is the same value as the key.
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            if (_cursor.isNull(_cursorIndexOfCuisine)) {
              _item_1.setCuisine(null);
            } else {
              _item_1.setCuisine(_cursor.getString(_cursorIndexOfCuisine));
            }
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // No type converters are needed; every column maps to a primitive, String or boolean stored as
  // 1/0.
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns a shared, unmodifiable list, so callers cannot add to it.
    return Collections.emptyList();
  }
}
