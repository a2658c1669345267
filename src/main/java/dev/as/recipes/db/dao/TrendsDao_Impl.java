/*
 * Counts the rows of trend_recipes through Room. getCount acquires a pooled query, runs it on the
 * wrapped database and reads the first column as an int. It then closes the cursor and releases
 * the statement.
 */
package dev.as.recipes.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public final class TrendsDao_Impl implements TrendsDao {
  private final RoomDatabase __db;

  public TrendsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(id) FROM trend_recipes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields one row, so the else branch only covers a cursor that comes back empty, which
      // gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
