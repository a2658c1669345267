package dev.as.recipes.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.Cuisine;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class CuisineDao_Impl implements CuisineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Cuisine> __insertionAdapterOfCuisine;

  public CuisineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCuisine = new EntityInsertionAdapter<Cuisine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `cuisines` (`id`,`cuisine`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cuisine value) {
        stmt.bindLong(1, value.getId());
        if (value.getCuisine() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCuisine());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Cuisine> cuisines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCuisine.insert(cuisines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
