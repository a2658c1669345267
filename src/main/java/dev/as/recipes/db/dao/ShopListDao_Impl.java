package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.RecipeItem;
import dev.as.recipes.db.persistence.ShopListItem;
import dev.as.recipes.db.persistence.joins.ShopListFull;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopListDao_Impl implements ShopListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShopListItem> __insertionAdapterOfShopListItem;

  private final EntityDeletionOrUpdateAdapter<ShopListItem> __deletionAdapterOfShopListItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByRecipeId;

  public ShopListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopListItem = new EntityInsertionAdapter<ShopListItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shop_list` (`id`,`ingredient_id`,`recipe_id`,`name`,`count`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopListItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIngredientId());
        stmt.bindLong(3, value.getRecipeId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCount());
        }
      }
    };
    this.__deletionAdapterOfShopListItem = new EntityDeletionOrUpdateAdapter<ShopListItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `shop_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopListItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllByRecipeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shop_list WHERE recipe_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertItem(final ShopListItem shopListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopListItem.insert(shopListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(final List<ShopListItem> shopListItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopListItem.insert(shopListItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(final ShopListItem shopListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShopListItem.handle(shopListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllByRecipeId(final long recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByRecipeId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByRecipeId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ShopListFull>> getAll() {
    final String _sql = "SELECT * FROM shop_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"recipes","shop_list"}, false, new Callable<List<ShopListFull>>() {
      @Override
      public List<ShopListFull> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_id");
          final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final LongSparseArray<RecipeItem> _collectionRecipe = new LongSparseArray<RecipeItem>();
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfRecipeId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfRecipeId);
              _collectionRecipe.put(_tmpKey, null);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshiprecipesAsdevAsRecipesDbPersistenceRecipeItem(_collectionRecipe);
          final List<ShopListFull> _result = new ArrayList<ShopListFull>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShopListFull _item;
            final ShopListItem _tmpShopListItem;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIngredientId) && _cursor.isNull(_cursorIndexOfRecipeId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCount))) {
              _tmpShopListItem = new ShopListItem();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpShopListItem.setId(_tmpId);
              final long _tmpIngredientId;
              _tmpIngredientId = _cursor.getLong(_cursorIndexOfIngredientId);
              _tmpShopListItem.setIngredientId(_tmpIngredientId);
              final long _tmpRecipeId;
              _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
              _tmpShopListItem.setRecipeId(_tmpRecipeId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpShopListItem.setName(_tmpName);
              final String _tmpCount;
              if (_cursor.isNull(_cursorIndexOfCount)) {
                _tmpCount = null;
              } else {
                _tmpCount = _cursor.getString(_cursorIndexOfCount);
              }
              _tmpShopListItem.setCount(_tmpCount);
            }  else  {
              _tmpShopListItem = null;
            }
            RecipeItem _tmpRecipe = null;
            if (!_cursor.isNull(_cursorIndexOfRecipeId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfRecipeId);
              _tmpRecipe = _collectionRecipe.get(_tmpKey_1);
            }
            _item = new ShopListFull();
            _item.setShopListItem(_tmpShopListItem);
            _item.setRecipe(_tmpRecipe);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ShopListItem>> getAllForRecipeId(final long serverId) {
    final String _sql = "SELECT * FROM shop_list WHERE recipe_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"shop_list"}, false, new Callable<List<ShopListItem>>() {
      @Override
      public List<ShopListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_id");
          final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<ShopListItem> _result = new ArrayList<ShopListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShopListItem _item;
            _item = new ShopListItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpIngredientId;
            _tmpIngredientId = _cursor.getLong(_cursorIndexOfIngredientId);
            _item.setIngredientId(_tmpIngredientId);
            final long _tmpRecipeId;
            _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
            _item.setRecipeId(_tmpRecipeId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpCount;
            if (_cursor.isNull(_cursorIndexOfCount)) {
              _tmpCount = null;
            } else {
              _tmpCount = _cursor.getString(_cursorIndexOfCount);
            }
            _item.setCount(_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ShopListItem> getShopListForRecipe(final long serverId) {
    final String _sql = "SELECT * FROM shop_list WHERE recipe_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<ShopListItem> _result = new ArrayList<ShopListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopListItem _item;
        _item = new ShopListItem();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIngredientId;
        _tmpIngredientId = _cursor.getLong(_cursorIndexOfIngredientId);
        _item.setIngredientId(_tmpIngredientId);
        final long _tmpRecipeId;
        _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getString(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShopListItem> getBadShopListItems() {
    final String _sql = "SELECT * FROM shop_list WHERE name = '0'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<ShopListItem> _result = new ArrayList<ShopListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopListItem _item;
        _item = new ShopListItem();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIngredientId;
        _tmpIngredientId = _cursor.getLong(_cursorIndexOfIngredientId);
        _item.setIngredientId(_tmpIngredientId);
        final long _tmpRecipeId;
        _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getString(_cursorIndexOfCount);
        }
        _item.setCount(_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshiprecipesAsdevAsRecipesDbPersistenceRecipeItem(
      final LongSparseArray<RecipeItem> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<RecipeItem> _tmpInnerMap = new LongSparseArray<RecipeItem>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiprecipesAsdevAsRecipesDbPersistenceRecipeItem(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<RecipeItem>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshiprecipesAsdevAsRecipesDbPersistenceRecipeItem(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`cook_time`,`cat_id`,`recipe_cuisine`,`recipe_difficulty`,`rating`,`image_uri`,`video_uri`,`thumb_url`,`server_id`,`is_my_recipe`,`timestamp` FROM `recipes` WHERE `server_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "server_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfCookTime = 2;
      final int _cursorIndexOfCatId = 3;
      final int _cursorIndexOfRecipeCuisine = 4;
      final int _cursorIndexOfRecipeDifficulty = 5;
      final int _cursorIndexOfRating = 6;
      final int _cursorIndexOfImageUri = 7;
      final int _cursorIndexOfVideoUri = 8;
      final int _cursorIndexOfThumbUrl = 9;
      final int _cursorIndexOfServerId = 10;
      final int _cursorIndexOfIsMyRecipe = 11;
      final int _cursorIndexOfTimestamp = 12;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          if (_map.containsKey(_tmpKey)) {
            final RecipeItem _item_1;
            _item_1 = new RecipeItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final String _tmpCookTime;
            if (_cursor.isNull(_cursorIndexOfCookTime)) {
              _tmpCookTime = null;
            } else {
              _tmpCookTime = _cursor.getString(_cursorIndexOfCookTime);
            }
            _item_1.setCookTime(_tmpCookTime);
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            _item_1.setCatId(_tmpCatId);
            final long _tmpRecipeCuisine;
            _tmpRecipeCuisine = _cursor.getLong(_cursorIndexOfRecipeCuisine);
            _item_1.setRecipeCuisine(_tmpRecipeCuisine);
            final int _tmpRecipeDifficulty;
            _tmpRecipeDifficulty = _cursor.getInt(_cursorIndexOfRecipeDifficulty);
            _item_1.setRecipeDifficulty(_tmpRecipeDifficulty);
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            _item_1.setRating(_tmpRating);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            _item_1.setImageUri(_tmpImageUri);
            final String _tmpVideoUri;
            if (_cursor.isNull(_cursorIndexOfVideoUri)) {
              _tmpVideoUri = null;
            } else {
              _tmpVideoUri = _cursor.getString(_cursorIndexOfVideoUri);
            }
            _item_1.setVideoUri(_tmpVideoUri);
            final String _tmpThumbUrl;
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpThumbUrl = null;
            } else {
              _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            }
            _item_1.setThumbUrl(_tmpThumbUrl);
            final long _tmpServerId;
            _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            _item_1.setServerId(_tmpServerId);
            final boolean _tmpIsMyRecipe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMyRecipe);
            _tmpIsMyRecipe = _tmp != 0;
            _item_1.setMyRecipe(_tmpIsMyRecipe);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item_1.setTimestamp(_tmpTimestamp);
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
