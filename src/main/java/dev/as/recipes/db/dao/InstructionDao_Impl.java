package dev.as.recipes.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import dev.as.recipes.db.persistence.Instruction;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class InstructionDao_Impl implements InstructionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Instruction> __insertionAdapterOfInstruction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInstructions;

  public InstructionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstruction = new EntityInsertionAdapter<Instruction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `instructions` (`instruction_id`,`recipe_id`,`step_img`,`step`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Instruction value) {
        stmt.bindLong(1, value.getInstrId());
        stmt.bindLong(2, value.getRecipeId());
        if (value.getStepImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStepImg());
        }
        if (value.getStep() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStep());
        }
      }
    };
    this.__preparedStmtOfDeleteInstructions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM instructions WHERE recipe_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Instruction> instructions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInstruction.insert(instructions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInstructions(final long recipeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInstructions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recipeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInstructions.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
