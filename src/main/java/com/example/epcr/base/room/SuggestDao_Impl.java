/*
 * Stores FD_Suggest objects in the FD_Suggest table through Room. The constructor prepares one
 * insertion adapter holding the INSERT OR REPLACE text and the binding of the four fields, and
 * Insert runs it inside a transaction.
 */
package com.example.epcr.base.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for FD_Suggest. Every column is NOT NULL, so a null field makes the
 * insert throw and the transaction roll back.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SuggestDao_Impl implements SuggestDao {
  private final RoomDatabase __db;

  // Binds suggestID, shopID, date and content to placeholders 1 to 4, in the order of the column
  // list in createQuery.
  private final EntityInsertionAdapter<FD_Suggest> __insertionAdapterOfFD_Suggest;

  public SuggestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_Suggest = new EntityInsertionAdapter<FD_Suggest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_Suggest` (`suggestID`,`shopID`,`date`,`content`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Suggest value) {
        if (value.suggestID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.suggestID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
      }
    };
  }

  // setTransactionSuccessful is reached only if the insert did not throw; otherwise endTransaction
  // rolls the transaction back and the exception propagates to the caller.
  @Override
  public void Insert(final FD_Suggest suggest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_Suggest.insert(suggest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, since all fields are strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
