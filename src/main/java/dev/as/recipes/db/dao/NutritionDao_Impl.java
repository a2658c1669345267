package dev.as.recipes.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.NutritionItem;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class NutritionDao_Impl implements NutritionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NutritionItem> __insertionAdapterOfNutritionItem;

  public NutritionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNutritionItem = new EntityInsertionAdapter<NutritionItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `nutrition` (`id`,`recipe_id`,`protein`,`fat`,`carbohydrate`,`calorific_value`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NutritionItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRecipeId());
        if (value.getProtein() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProtein());
        }
        if (value.getFat() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFat());
        }
        if (value.getCarbohydrate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCarbohydrate());
        }
        if (value.getCalorificValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCalorificValue());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<NutritionItem> nutritionItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNutritionItem.insert(nutritionItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
