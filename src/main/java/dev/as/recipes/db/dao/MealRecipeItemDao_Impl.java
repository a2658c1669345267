package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.MealPlanItem;
import io.reactivex.Observable;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class MealRecipeItemDao_Impl implements MealRecipeItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MealPlanItem> __insertionAdapterOfMealPlanItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMealPlansByPlanId;

  public MealRecipeItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMealPlanItem = new EntityInsertionAdapter<MealPlanItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `meal_plan_item` (`id`,`plan_id`,`day`,`type`,`recipe_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MealPlanItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPlanId());
        if (value.getDay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDay());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getType());
        }
        stmt.bindLong(5, value.getRecipeId());
      }
    };
    this.__preparedStmtOfDeleteMealPlansByPlanId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM meal_plan_item WHERE plan_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<MealPlanItem> mealPlanItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMealPlanItem.insert(mealPlanItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMealPlansByPlanId(final int planId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMealPlansByPlanId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, planId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMealPlansByPlanId.release(_stmt);
    }
  }

  @Override
  public Observable<List<MealPlanItem>> getMealPlanItems(final int planId) {
    final String _sql = "SELECT * FROM meal_plan_item WHERE plan_id = ? ORDER BY type ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planId);
    return RxRoom.createObservable(__db, false, new String[]{"meal_plan_item"}, new Callable<List<MealPlanItem>>() {
      @Override
      public List<MealPlanItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipe_id");
          final List<MealPlanItem> _result = new ArrayList<MealPlanItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MealPlanItem _item;
            _item = new MealPlanItem();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpPlanId;
            _tmpPlanId = _cursor.getInt(_cursorIndexOfPlanId);
            _item.setPlanId(_tmpPlanId);
            final Integer _tmpDay;
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            }
            _item.setDay(_tmpDay);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final long _tmpRecipeId;
            _tmpRecipeId = _cursor.getLong(_cursorIndexOfRecipeId);
            _item.setRecipeId(_tmpRecipeId);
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
  public long getMealPlansRows() {
    final String _sql = "SELECT COUNT(*) FROM meal_plan_item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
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
