package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.MealPlan;
import java.lang.Class;
import java.lang.Exception;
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
public final class MealPlanDao_Impl implements MealPlanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MealPlan> __insertionAdapterOfMealPlan;

  private final EntityInsertionAdapter<MealPlan> __insertionAdapterOfMealPlan_1;

  private final EntityDeletionOrUpdateAdapter<MealPlan> __deletionAdapterOfMealPlan;

  private final EntityDeletionOrUpdateAdapter<MealPlan> __updateAdapterOfMealPlan;

  public MealPlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMealPlan = new EntityInsertionAdapter<MealPlan>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `meal_plan` (`id`,`meal_plan_id`,`name`,`description`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MealPlan value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMealPlanId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfMealPlan_1 = new EntityInsertionAdapter<MealPlan>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `meal_plan` (`id`,`meal_plan_id`,`name`,`description`,`sort_order`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MealPlan value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMealPlanId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfMealPlan = new EntityDeletionOrUpdateAdapter<MealPlan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `meal_plan` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MealPlan value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMealPlan = new EntityDeletionOrUpdateAdapter<MealPlan>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `meal_plan` SET `id` = ?,`meal_plan_id` = ?,`name` = ?,`description` = ?,`sort_order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MealPlan value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMealPlanId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        stmt.bindLong(5, value.getSortOrder());
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<MealPlan> mealPlans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMealPlan.insert(mealPlans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final MealPlan mealPlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMealPlan_1.insert(mealPlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MealPlan mealPlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMealPlan.handle(mealPlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MealPlan mealPlan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMealPlan.handle(mealPlan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MealPlan>> getAllMealPlans() {
    final String _sql = "SELECT * FROM meal_plan ORDER BY sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"meal_plan"}, false, new Callable<List<MealPlan>>() {
      @Override
      public List<MealPlan> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMealPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "meal_plan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final List<MealPlan> _result = new ArrayList<MealPlan>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MealPlan _item;
            _item = new MealPlan();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpMealPlanId;
            _tmpMealPlanId = _cursor.getInt(_cursorIndexOfMealPlanId);
            _item.setMealPlanId(_tmpMealPlanId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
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
  public MealPlan getMealPlanById(final int planId) {
    final String _sql = "SELECT * FROM meal_plan WHERE meal_plan_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, planId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMealPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "meal_plan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final MealPlan _result;
      if(_cursor.moveToFirst()) {
        _result = new MealPlan();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpMealPlanId;
        _tmpMealPlanId = _cursor.getInt(_cursorIndexOfMealPlanId);
        _result.setMealPlanId(_tmpMealPlanId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMealPlansRows() {
    final String _sql = "SELECT COUNT(*) FROM meal_plan";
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

  @Override
  public int getMyMenusCount() {
    final String _sql = "SELECT COUNT(*) FROM meal_plan WHERE meal_plan_id > 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
