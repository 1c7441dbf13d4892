/*
 * Stores and reads FD_LinksInCustomer rows through Room, each row made of three nullable strings:
 * key, thisID and nextID. The constructor builds one insert adapter, one delete adapter, one
 * update adapter and two reusable delete statements, all tied to the same RoomDatabase. Every
 * write method borrows one of these inside its own transaction, so a write that throws leaves the
 * table as it was. Remove, Update and the two-argument Get find a row by key and thisID together,
 * while the one-argument Get and RemoveALL(key) select by key alone. Reads copy cursor rows into
 * new objects and keep no state between calls.
 */
package com.example.epcr.base.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SequenceInCustomerDao_Impl implements SequenceInCustomerDao {
  // Every adapter and statement below is created against this handle, so the transactions begun on
  // it in each method cover the work those adapters do.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FD_LinksInCustomer> __insertionAdapterOfFD_LinksInCustomer;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInCustomer> __deletionAdapterOfFD_LinksInCustomer;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInCustomer> __updateAdapterOfFD_LinksInCustomer;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllStatement;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllByKeyStatement;

  public SequenceInCustomerDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFD_LinksInCustomer = new EntityInsertionAdapter<FD_LinksInCustomer>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that breaks a unique or primary key constraint overwrite the
        // existing row instead of failing, so Insert and InsertMany never throw on such a
        // duplicate.
        return "INSERT OR REPLACE INTO `FD_LinksInCustomer` (`key`,`thisID`,`nextID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInCustomer value) {
        // Slots are 1-based and follow the column list order key, thisID, nextID; a null field is
        // bound as SQL NULL rather than skipped.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.thisID);
        }
        if (value.nextID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nextID);
        }
      }
    };
    this.__deletionAdapterOfFD_LinksInCustomer = new EntityDeletionOrUpdateAdapter<FD_LinksInCustomer>(__db) {
      @Override
      public String createQuery() {
        // Only key and thisID are in the WHERE clause, so Remove ignores nextID. In SQL, `= NULL`
        // is never true, so an object with a null key or thisID deletes nothing.
        return "DELETE FROM `FD_LinksInCustomer` WHERE `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInCustomer value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInCustomer = new EntityDeletionOrUpdateAdapter<FD_LinksInCustomer>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE: if the rewritten row would break a unique constraint, the row it
        // clashes with is deleted instead of the update failing.
        return "UPDATE OR REPLACE `FD_LinksInCustomer` SET `key` = ?,`thisID` = ?,`nextID` = ? WHERE `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInCustomer value) {
        // Slots 1 to 3 fill the SET clause and slots 4 and 5 repeat key and thisID for the WHERE
        // clause. Both come from the same object, so the identity columns are rewritten with their
        // own values and only nextID changes. Example: key "a", thisID "x", nextID "y" binds
        // ("a","x","y","a","x") and sets nextID to "y" on the row with key "a" and thisID "x".
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.thisID);
        }
        if (value.nextID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nextID);
        }
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thisID);
        }
      }
    };
    // This statement empties the whole table. acquire and release in RemoveALL() let Room hand
    // back an already compiled statement on later calls.
    this.__preparedStmtOfRemoveAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInCustomer";
        return _query;
      }
    };
    // The single key parameter is bound fresh on each RemoveALL(key) call, before that call starts
    // its transaction.
    this.__preparedStmtOfRemoveAllByKeyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInCustomer where `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_LinksInCustomer in_customer) {
    // Room check that this blocking call is not made from inside a suspending transaction; it
    // throws before any work starts.
    this.db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // then rolls back.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfFD_LinksInCustomer.insert(in_customer);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_LinksInCustomer> in_customers) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The whole list goes in as one transaction, so a failure partway through also undoes the
      // rows already inserted from it. An empty list inserts nothing.
      this.__insertionAdapterOfFD_LinksInCustomer.insert(in_customers);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_LinksInCustomer in_customer) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // A row that is not present is not an error; the delete simply affects zero rows.
      this.__deletionAdapterOfFD_LinksInCustomer.handle(in_customer);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_LinksInCustomer in_customer) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Only the row whose key and thisID equal the object's is touched. If none matches, nothing
      // changes and no row is inserted.
      this.__updateAdapterOfFD_LinksInCustomer.handle(in_customer);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void RemoveALL() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveAllStatement.acquire();
    this.db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so callers cannot tell whether the table was
      // already empty.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfRemoveAllStatement.release(_stmt);
    }
  }

  @Override
  public void RemoveALL(final String key) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveAllByKeyStatement.acquire();
    int _argIndex = 1;
    // A null key binds NULL, and `key` = NULL is never true, so RemoveALL(null) deletes nothing,
    // not the rows whose key is NULL.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfRemoveAllByKeyStatement.release(_stmt);
    }
  }

  @Override
  public List<FD_LinksInCustomer> GetALL() {
    final String _sql = "select * from FD_LinksInCustomer";
    // The query is borrowed from Room's pool with zero arguments. It is released in the finally so
    // the pooled object goes back even if reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The finally closes the cursor.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // The list is sized to the row count, and an empty table yields an empty list, never null.
      // With no ORDER BY, row order is whatever SQLite returns.
      final List<FD_LinksInCustomer> _result = new ArrayList<FD_LinksInCustomer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInCustomer _item;
        _item = new FD_LinksInCustomer();
        // Each column is null-checked so that NULL in the table stays null in the object.
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.key = null;
        } else {
          _item.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.thisID = null;
        } else {
          _item.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfNextID)) {
          _item.nextID = null;
        } else {
          _item.nextID = _cursor.getString(_cursorIndexOfNextID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FD_LinksInCustomer> Get(final String key) {
    final String _sql = "select * from FD_LinksInCustomer where `key` = ?";
    // One argument slot for key; as in RemoveALL(key), Get(null) matches no rows and returns an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      final List<FD_LinksInCustomer> _result = new ArrayList<FD_LinksInCustomer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInCustomer _item;
        _item = new FD_LinksInCustomer();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.key = null;
        } else {
          _item.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _item.thisID = null;
        } else {
          _item.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfNextID)) {
          _item.nextID = null;
        } else {
          _item.nextID = _cursor.getString(_cursorIndexOfNextID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FD_LinksInCustomer Get(final String key, final String thisID) {
    final String _sql = "select * from FD_LinksInCustomer where `key` = ? and `thisID` = ?";
    // Two argument slots, bound in the order of the placeholders: key first, then thisID.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (thisID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, thisID);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      final FD_LinksInCustomer _result;
      // Only the first row is read, and any further rows with the same key and thisID are ignored.
      // No match returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new FD_LinksInCustomer();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfThisID)) {
          _result.thisID = null;
        } else {
          _result.thisID = _cursor.getString(_cursorIndexOfThisID);
        }
        if (_cursor.isNull(_cursorIndexOfNextID)) {
          _result.nextID = null;
        } else {
          _result.nextID = _cursor.getString(_cursorIndexOfNextID);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps directly to a String field, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
