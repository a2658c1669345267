package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.IngredientSelection;
import io.reactivex.Observable;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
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
public final class IngredientSelectionDao_Impl implements IngredientSelectionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IngredientSelection> __insertionAdapterOfIngredientSelection;

  public IngredientSelectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIngredientSelection = new EntityInsertionAdapter<IngredientSelection>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ingredients_selection` (`id`,`ingredient`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IngredientSelection value) {
        stmt.bindLong(1, value.getId());
        if (value.getIngredient() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIngredient());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<IngredientSelection> ingredientSelections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIngredientSelection.insert(ingredientSelections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<IngredientSelection>> searchIngredient(final String text) {
    final String _sql = "SELECT * FROM ingredients_selection WHERE ingredient LIKE '%'||?||'%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return RxRoom.createObservable(__db, true, new String[]{"ingredients_selection"}, new Callable<List<IngredientSelection>>() {
      @Override
      public List<IngredientSelection> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIngredient = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient");
            final List<IngredientSelection> _result = new ArrayList<IngredientSelection>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final IngredientSelection _item;
              _item = new IngredientSelection();
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpIngredient;
              if (_cursor.isNull(_cursorIndexOfIngredient)) {
                _tmpIngredient = null;
              } else {
                _tmpIngredient = _cursor.getString(_cursorIndexOfIngredient);
              }
              _item.setIngredient(_tmpIngredient);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<Integer> getIngredientsCount() {
    final String _sql = "SELECT COUNT(*) FROM ingredients_selection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[]{"ingredients_selection"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
  public List<IngredientSelection> getByIds(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ingredients_selection WHERE id IN (");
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIngredient = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredient");
      final List<IngredientSelection> _result = new ArrayList<IngredientSelection>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IngredientSelection _item_1;
        _item_1 = new IngredientSelection();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpIngredient;
        if (_cursor.isNull(_cursorIndexOfIngredient)) {
          _tmpIngredient = null;
        } else {
          _tmpIngredient = _cursor.getString(_cursorIndexOfIngredient);
        }
        _item_1.setIngredient(_tmpIngredient);
        _result.add(_item_1);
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
