/*
 * Persists and reads calorie categories in the calories_category table of a RoomDatabase. The
 * constructor prepares an insertion adapter that binds each category's four fields into an INSERT
 * OR IGNORE statement, and insertAll runs it for a whole list inside one transaction.
 * getAllCategories returns LiveData driven by the database's invalidation tracker, so the
 * name-sorted query runs again whenever the table changes, and each run maps the cursor rows into
 * new category objects.
 */
package dev.as.recipes.calories.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CalorieCatDao_Impl implements CalorieCatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CaloriesCategory> __insertionAdapterOfCaloriesCategory;

  public CalorieCatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCaloriesCategory = new EntityInsertionAdapter<CaloriesCategory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which for an integer primary key lets SQLite
        // choose the id. OR IGNORE skips rows that break a constraint and leaves existing rows as
        // they are, rather than failing the batch.
        return "INSERT OR IGNORE INTO `calories_category` (`id`,`calorie_category_id`,`name`,`category_img`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaloriesCategory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCalorieCatId());
        // A null name or image is bound as SQL NULL; both ids are primitives and are always bound
        // as numbers.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCatImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCatImg());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CaloriesCategory> calorieCategories) {
    // The inserts and the commit share one transaction. endTransaction in finally rolls back the
    // whole list if any row throws before setTransactionSuccessful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCaloriesCategory.insert(calorieCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CaloriesCategory>> getAllCategories() {
    final String _sql = "SELECT * FROM calories_category ORDER BY name ASC";
    // The statement is acquired once per LiveData and released only when the callable is
    // finalized, because the query runs again on each table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"calories_category"}, false, new Callable<List<CaloriesCategory>>() {
      @Override
      public List<CaloriesCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run and throw if a column is missing from the
          // result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCalorieCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie_category_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCatImg = CursorUtil.getColumnIndexOrThrow(_cursor, "category_img");
          final List<CaloriesCategory> _result = new ArrayList<CaloriesCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CaloriesCategory _item;
            _item = new CaloriesCategory();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpCalorieCatId;
            _tmpCalorieCatId = _cursor.getInt(_cursorIndexOfCalorieCatId);
            _item.setCalorieCatId(_tmpCalorieCatId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpCatImg;
            if (_cursor.isNull(_cursorIndexOfCatImg)) {
              _tmpCatImg = null;
            } else {
              _tmpCatImg = _cursor.getString(_cursorIndexOfCatImg);
            }
            _item.setCatImg(_tmpCatImg);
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
}
