/*
 * Stores and queries calorie items in the calories_item table. An insertion adapter prepared in
 * the constructor binds all nine columns, and insertAll writes a list in one transaction.
 * getCaloriesRows counts rows synchronously. getPreparedList and searchCalorieItems run SQL
 * supplied by the caller. The first returns a paged data source factory, and the second returns an
 * RxJava Observable that emits again when the table changes. Both map each row through one shared
 * converter that tolerates missing columns.
 */
package dev.as.recipes.calories.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

@SuppressWarnings("unchecked")
public final class CalorieItemDao_Impl implements CalorieItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CalorieItem> __insertionAdapterOfCalorieItem;

  public CalorieItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalorieItem = new EntityInsertionAdapter<CalorieItem>(__db) {
      @Override
      public String createQuery() {
        // As with categories, an id of 0 is bound through nullif as NULL, and OR IGNORE leaves
        // rows that break a constraint unwritten instead of failing.
        return "INSERT OR IGNORE INTO `calories_item` (`id`,`calorie_category_id`,`calorie_item_id`,`name`,`protein`,`fat`,`carbohydrate`,`calorific_value`,`calorie_img`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalorieItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCalorieCatId());
        stmt.bindLong(3, value.getCalItemId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // The four nutrient values are boxed Doubles, so any of them may be null. A null value is
        // bound as SQL NULL instead of being unboxed, which would throw.
        if (value.getProtein() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getProtein());
        }
        if (value.getFat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getFat());
        }
        if (value.getCarbohydrate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getCarbohydrate());
        }
        if (value.getCalorificValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getCalorificValue());
        }
        if (value.getCalorieImg() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCalorieImg());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long getCaloriesRows() {
    final String _sql = "SELECT COUNT(*) FROM calories_item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The count runs on the calling thread and must not be called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields a single row, so the 0 fallback covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled statement is released together with the cursor because this query runs only
      // once.
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, CalorieItem> getPreparedList(final SimpleSQLiteQuery query) {
    // The caller's query is used as is, so its SQL decides the filtering and the order. Each
    // create builds a new LimitOffsetDataSource that pages that query by limit and offset and is
    // invalidated on changes to calories_item.
    final SupportSQLiteQuery _internalQuery = query;
    return new DataSource.Factory<Integer, CalorieItem>() {
      @Override
      public LimitOffsetDataSource<CalorieItem> create() {
        return new LimitOffsetDataSource<CalorieItem>(__db, _internalQuery, false, true, "calories_item") {
          @Override
          protected List<CalorieItem> convertRows(Cursor cursor) {
            // Rows are mapped by column name, not by fixed index, because the caller's SELECT may
            // return any set or order of columns.
            final List<CalorieItem> _result = new ArrayList<CalorieItem>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CalorieItem _item;
              _item = __entityCursorConverter_devAsRecipesCaloriesDbCalorieItem(cursor);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public void insertAll(final List<CalorieItem> calorieItems) {
    // One transaction covers the whole list, so a failure part-way leaves none of it committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalorieItem.insert(calorieItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<CalorieItem>> searchCalorieItems(final SimpleSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
    // The true flag runs each search in a transaction, which call opens and closes itself. The
    // observable runs the search again on each change to calories_item.
    return RxRoom.createObservable(__db, true, new String[]{"calories_item"}, new Callable<List<CalorieItem>>() {
      @Override
      public List<CalorieItem> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
          try {
            final List<CalorieItem> _result = new ArrayList<CalorieItem>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final CalorieItem _item;
              _item = __entityCursorConverter_devAsRecipesCaloriesDbCalorieItem(_cursor);
              _result.add(_item);
            }
            // The transaction is marked successful only after every row is read; on an exception,
            // endTransaction ends it without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  private CalorieItem __entityCursorConverter_devAsRecipesCaloriesDbCalorieItem(
      Cursor cursor) {
    final CalorieItem entity = new CalorieItem();
    // getColumnIndex returns -1 for a missing column, and that field is then left at the entity's
    // default instead of throwing, so partial projections still map. For example, SELECT name, fat
    // yields an item with only name and fat set.
    final int indexId = CursorUtil.getColumnIndex(cursor, "id");
    final int indexCalorieCatId = CursorUtil.getColumnIndex(cursor, "calorie_category_id");
    final int indexCalItemId = CursorUtil.getColumnIndex(cursor, "calorie_item_id");
    final int indexName = CursorUtil.getColumnIndex(cursor, "name");
    final int indexProtein = CursorUtil.getColumnIndex(cursor, "protein");
    final int indexFat = CursorUtil.getColumnIndex(cursor, "fat");
    final int indexCarbohydrate = CursorUtil.getColumnIndex(cursor, "carbohydrate");
    final int indexCalorificValue = CursorUtil.getColumnIndex(cursor, "calorific_value");
    final int indexCalorieImg = CursorUtil.getColumnIndex(cursor, "calorie_img");
    if (indexId != -1) {
      final long _value;
      _value = cursor.getLong(indexId);
      entity.setId(_value);
    }
    if (indexCalorieCatId != -1) {
      final long _value_1;
      _value_1 = cursor.getLong(indexCalorieCatId);
      entity.setCalorieCatId(_value_1);
    }
    if (indexCalItemId != -1) {
      final long _value_2;
      _value_2 = cursor.getLong(indexCalItemId);
      entity.setCalItemId(_value_2);
    }
    if (indexName != -1) {
      final String _value_3;
      if (cursor.isNull(indexName)) {
        _value_3 = null;
      } else {
        _value_3 = cursor.getString(indexName);
      }
      entity.setName(_value_3);
    }
    if (indexProtein != -1) {
      final Double _value_4;
      // isNull is checked first, so a NULL nutrient becomes null rather than a number.
      if (cursor.isNull(indexProtein)) {
        _value_4 = null;
      } else {
        _value_4 = cursor.getDouble(indexProtein);
      }
      entity.setProtein(_value_4);
    }
    if (indexFat != -1) {
      final Double _value_5;
      if (cursor.isNull(indexFat)) {
        _value_5 = null;
      } else {
        _value_5 = cursor.getDouble(indexFat);
      }
      entity.setFat(_value_5);
    }
    if (indexCarbohydrate != -1) {
      final Double _value_6;
      if (cursor.isNull(indexCarbohydrate)) {
        _value_6 = null;
      } else {
        _value_6 = cursor.getDouble(indexCarbohydrate);
      }
      entity.setCarbohydrate(_value_6);
    }
    if (indexCalorificValue != -1) {
      final Double _value_7;
      if (cursor.isNull(indexCalorificValue)) {
        _value_7 = null;
      } else {
        _value_7 = cursor.getDouble(indexCalorificValue);
      }
      entity.setCalorificValue(_value_7);
    }
    if (indexCalorieImg != -1) {
      final String _value_8;
      if (cursor.isNull(indexCalorieImg)) {
        _value_8 = null;
      } else {
        _value_8 = cursor.getString(indexCalorieImg);
      }
      entity.setCalorieImg(_value_8);
    }
    // The entity is returned even when none of the known columns is present, with every field left
    // at its default.
    return entity;
  }
}
