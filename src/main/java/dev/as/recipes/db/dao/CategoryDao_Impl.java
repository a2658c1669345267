package dev.as.recipes.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.Category;
import java.lang.Class;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories` (`id`,`sort_order`,`local_ico_res`,`type`,`tag_id`,`second_cat_id`,`icon_url`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSortOrder());
        if (value.getLocalIcoRes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalIcoRes());
        }
        stmt.bindLong(4, value.getType());
        if (value.getTagId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTagId());
        }
        if (value.getSecondCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSecondCategoryId());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Category> getAllCategories() {
    final String _sql = "SELECT * FROM categories ORDER BY sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfLocalIcoRes = CursorUtil.getColumnIndexOrThrow(_cursor, "local_ico_res");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfSecondCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "second_cat_id");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        _item = new Category();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpLocalIcoRes;
        if (_cursor.isNull(_cursorIndexOfLocalIcoRes)) {
          _tmpLocalIcoRes = null;
        } else {
          _tmpLocalIcoRes = _cursor.getString(_cursorIndexOfLocalIcoRes);
        }
        _item.setLocalIcoRes(_tmpLocalIcoRes);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Integer _tmpTagId;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
          _tmpTagId = null;
        } else {
          _tmpTagId = _cursor.getInt(_cursorIndexOfTagId);
        }
        _item.setTagId(_tmpTagId);
        final Integer _tmpSecondCategoryId;
        if (_cursor.isNull(_cursorIndexOfSecondCategoryId)) {
          _tmpSecondCategoryId = null;
        } else {
          _tmpSecondCategoryId = _cursor.getInt(_cursorIndexOfSecondCategoryId);
        }
        _item.setSecondCategoryId(_tmpSecondCategoryId);
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        _item.setIconUrl(_tmpIconUrl);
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
