package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.FavoriteRecipe;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDao_Impl implements FavoritesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavoriteRecipe> __insertionAdapterOfFavoriteRecipe;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavoriteOld;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteRecipe = new EntityInsertionAdapter<FavoriteRecipe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorite_recipes` (`favorite_id`,`timestamp`,`recipe_id`,`server_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteRecipe value) {
        stmt.bindLong(1, value.getFavoriteId());
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindLong(3, value.getRecipeId());
        stmt.bindLong(4, value.getServerId());
      }
    };
    this.__preparedStmtOfDeleteFavoriteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite_recipes WHERE recipe_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite_recipes WHERE server_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FavoriteRecipe favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteRecipe.insert(favorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FavoriteRecipe> favorites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteRecipe.insert(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteOld(final long recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavoriteOld.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavoriteOld.release(_stmt);
    }
  }

  @Override
  public void deleteFavorite(final long serverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, serverId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorite.release(_stmt);
    }
  }

  @Override
  public FavoriteRecipe getFavorite(final long serverId) {
    final String _sql = "SELECT * FROM favorite_recipes WHERE server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
        final FavoriteRecipe _result;
        if(_cursor.moveToFirst()) {
          _result = new FavoriteRecipe();
          final long _tmpFavoriteId;
          _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
          _result.setFavoriteId(_tmpFavoriteId);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          _result.setTimestamp(_tmpTimestamp);
          final long _tmpRecipeId;
          _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
          _result.setRecipeId(_tmpRecipeId);
          final long _tmpServerId;
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
          _result.setServerId(_tmpServerId);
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

  @Override
  public List<FavoriteRecipe> getAllFavorites() {
    final String _sql = "SELECT * FROM favorite_recipes ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final List<FavoriteRecipe> _result = new ArrayList<FavoriteRecipe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteRecipe _item;
        _item = new FavoriteRecipe();
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        _item.setFavoriteId(_tmpFavoriteId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpRecipeId;
        _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteRecipe> getBadFavorites() {
    final String _sql = "SELECT * FROM favorite_recipes WHERE server_id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final List<FavoriteRecipe> _result = new ArrayList<FavoriteRecipe>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteRecipe _item;
        _item = new FavoriteRecipe();
        final long _tmpFavoriteId;
        _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
        _item.setFavoriteId(_tmpFavoriteId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpRecipeId;
        _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
        _item.setRecipeId(_tmpRecipeId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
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
}
