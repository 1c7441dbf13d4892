/*
 * Carries out each SequenceInShopGroupDao operation on FD_LinksInShopGroup through the
 * RoomDatabase passed to the constructor. One insertion adapter, a delete adapter and an update
 * adapter, each matching on shopGroupID and thisID, are built up front, together with a reusable
 * statement that clears the table. Every write opens a transaction and commits only once
 * setTransactionSuccessful runs, so a thrown exception leaves the table as it was. The three reads
 * bind arguments into a pooled query, copy cursor rows into new FD_LinksInShopGroup objects and
 * always close the cursor and release the query.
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
public final class SequenceInShopGroupDao_Impl implements SequenceInShopGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FD_LinksInShopGroup> __insertionAdapterOfFD_LinksInShopGroup;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInShopGroup> __deletionAdapterOfFD_LinksInShopGroup;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInShopGroup> __updateAdapterOfFD_LinksInShopGroup;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public SequenceInShopGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_LinksInShopGroup = new EntityInsertionAdapter<FD_LinksInShopGroup>(__db) {
      @Override
      public String createQuery() {
        // Bind fills the placeholders in the order shopGroupID, thisID, nextID. Under OR REPLACE,
        // a row that breaks a unique or primary key constraint makes SQLite delete the old row
        // first, so re-inserting a pair overwrites its nextID.
        return "INSERT OR REPLACE INTO `FD_LinksInShopGroup` (`shopGroupID`,`thisID`,`nextID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShopGroup value) {
        if (value.shopGroupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopGroupID);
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
    this.__deletionAdapterOfFD_LinksInShopGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInShopGroup>(__db) {
      @Override
      public String createQuery() {
        // Only shopGroupID and thisID pick the row, and nextID is not bound. A null in either
        // binds NULL, which equals nothing in SQL, so no row is deleted.
        return "DELETE FROM `FD_LinksInShopGroup` WHERE `shopGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShopGroup value) {
        if (value.shopGroupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInShopGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInShopGroup>(__db) {
      @Override
      public String createQuery() {
        // Bind writes the new values into placeholders 1 to 3 and the match values into 4 and 5,
        // all taken from the same object, so shopGroupID and thisID are set to what they already
        // are and only nextID really changes. Example: (G, t1, t2) points row (G, t1) at t2, and
        // does nothing if that row is absent.
        return "UPDATE OR REPLACE `FD_LinksInShopGroup` SET `shopGroupID` = ?,`thisID` = ?,`nextID` = ? WHERE `shopGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShopGroup value) {
        if (value.shopGroupID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopGroupID);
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
        // The WHERE copies of the match columns start at index 4, after the three SET
        // placeholders, and must stay in that order.
        if (value.shopGroupID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.shopGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thisID);
        }
      }
    };
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShopGroup";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_LinksInShopGroup in_shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Insert runs inside the transaction, and an exception skips setTransactionSuccessful so
      // endTransaction rolls back.
      __insertionAdapterOfFD_LinksInShopGroup.insert(in_shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_LinksInShopGroup> in_shopGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any element rolls back the whole batch, so the list is stored entirely or not
      // at all.
      __insertionAdapterOfFD_LinksInShopGroup.insert(in_shopGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_LinksInShopGroup in_shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE affects at most the rows matching the object's shopGroupID and thisID. The
      // count it returns is discarded, so a missing row raises no error.
      __deletionAdapterOfFD_LinksInShopGroup.handle(in_shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_LinksInShopGroup in_shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded here too, so an update of an absent row ends quietly
      // with nothing written.
      __updateAdapterOfFD_LinksInShopGroup.handle(in_shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveALL() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before beginTransaction and handed back in finally after
    // endTransaction, so it returns for reuse whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveALL.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveALL.release(_stmt);
    }
  }

  @Override
  public List<FD_LinksInShopGroup> GetALL() {
    final String _sql = "select * from FD_LinksInShopGroup";
    // The query has no placeholders, so it is acquired with an argument count of zero and released
    // in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // The list is presized to the cursor count and is empty when the table is.
      final List<FD_LinksInShopGroup> _result = new ArrayList<FD_LinksInShopGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShopGroup _item;
        _item = new FD_LinksInShopGroup();
        if (_cursor.isNull(_cursorIndexOfShopGroupID)) {
          _item.shopGroupID = null;
        } else {
          _item.shopGroupID = _cursor.getString(_cursorIndexOfShopGroupID);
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
  public List<FD_LinksInShopGroup> Get(final String shopGroupID) {
    final String _sql = "select * from FD_LinksInShopGroup where shopGroupID = ?";
    // A single placeholder is bound at index 1. A null shopGroupID binds NULL, so the result is an
    // empty list, not every row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shopGroupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopGroupID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // All rows of the group are collected, in whatever order SQLite yields them, since the query
      // has no ORDER BY.
      final List<FD_LinksInShopGroup> _result = new ArrayList<FD_LinksInShopGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShopGroup _item;
        _item = new FD_LinksInShopGroup();
        if (_cursor.isNull(_cursorIndexOfShopGroupID)) {
          _item.shopGroupID = null;
        } else {
          _item.shopGroupID = _cursor.getString(_cursorIndexOfShopGroupID);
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
  public FD_LinksInShopGroup Get(final String shopGroupID, final String thisID) {
    final String _sql = "select * from FD_LinksInShopGroup where shopGroupID = ? and thisID = ?";
    // Two placeholders, filled in order: shopGroupID at index 1 and thisID at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopGroupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopGroupID);
    }
    _argIndex = 2;
    if (thisID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, thisID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      final FD_LinksInShopGroup _result;
      // Only the first row is read, and any further rows are ignored. An empty result returns
      // null, so callers must check for null before use.
      if(_cursor.moveToFirst()) {
        _result = new FD_LinksInShopGroup();
        if (_cursor.isNull(_cursorIndexOfShopGroupID)) {
          _result.shopGroupID = null;
        } else {
          _result.shopGroupID = _cursor.getString(_cursorIndexOfShopGroupID);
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

  // Returns an empty list, because all three columns are plain strings and need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
