package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.Ingredient;
import java.lang.Class;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class IngredientDao_Impl implements IngredientDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Ingredient> __insertionAdapterOfIngredient;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIngredients;

  public IngredientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIngredient = new EntityInsertionAdapter<Ingredient>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ingredients` (`ingredient_id`,`ingredient_server_id`,`recipe_id`,`ingr`,`count`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ingredient value) {
        stmt.bindLong(1, value.getIngredientId());
        stmt.bindLong(2, value.getIngredientServerId());
        stmt.bindLong(3, value.getRecipeId());
        if (value.getIngr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIngr());
        }
        if (value.getCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCount());
        }
      }
    };
    this.__preparedStmtOfDeleteIngredients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ingredients WHERE recipe_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Ingredient> ingredients) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIngredient.insert(ingredients);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIngredients(final long recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIngredients.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIngredients.release(_stmt);
    }
  }

  @Override
  public List<Ingredient> getIngredientsByIngrIds(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ingredients WHERE ingredient_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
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
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_id");
        final int _cursorIndexOfIngredientServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient_server_id");
        final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
        final int _cursorIndexOfIngr = CursorUtil.getColumnIndexOrThrow(_cursor, "ingr");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
        final List<Ingredient> _result = new ArrayList<Ingredient>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Ingredient _item_1;
          _item_1 = new Ingredient();
          final long _tmpIngredientId;
          _tmpIngredientId = _cursor.getLong(_cursorIndexOfIngredientId);
          _item_1.setIngredientId(_tmpIngredientId);
          final long _tmpIngredientServerId;
          _tmpIngredientServerId = _cursor.getLong(_cursorIndexOfIngredientServerId);
          _item_1.setIngredientServerId(_tmpIngredientServerId);
          final long _tmpRecipeId;
          _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
          _item_1.setRecipeId(_tmpRecipeId);
          final String _tmpIngr;
          if (_cursor.isNull(_cursorIndexOfIngr)) {
            _tmpIngr = null;
          } else {
            _tmpIngr = _cursor.getString(_cursorIndexOfIngr);
          }
          _item_1.setIngr(_tmpIngr);
          final String _tmpCount;
          if (_cursor.isNull(_cursorIndexOfCount)) {
            _tmpCount = null;
          } else {
            _tmpCount = _cursor.getString(_cursorIndexOfCount);
          }
          _item_1.setCount(_tmpCount);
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

  @Override
  public void deleteIngredientsByIds(final List<Long> recipeIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM ingredients WHERE recipe_id IN (");
    final int _inputSize = recipeIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : recipeIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
