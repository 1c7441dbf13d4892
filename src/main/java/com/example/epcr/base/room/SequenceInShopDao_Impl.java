/*
 * Carries out each SequenceInShopDao operation on FD_LinksInShop through the RoomDatabase passed
 * to the constructor. The constructor builds one insertion adapter, two delete-or-update adapters
 * and two reusable delete statements. Every write runs in its own transaction, which commits only
 * if setTransactionSuccessful is reached, so an exception rolls the whole call back. The two reads
 * bind their arguments into a pooled query and copy each cursor row into a new FD_LinksInShop
 * field by field. They close the cursor and release the query in finally blocks, and a null Java
 * value is bound as SQL NULL everywhere.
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
public final class SequenceInShopDao_Impl implements SequenceInShopDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FD_LinksInShop> __insertionAdapterOfFD_LinksInShop;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInShop> __deletionAdapterOfFD_LinksInShop;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInShop> __updateAdapterOfFD_LinksInShop;

  // Compiled once and reused: each call acquires it, binds fresh arguments and releases it in
  // finally, so no call keeps it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveShopLinks;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public SequenceInShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_LinksInShop = new EntityInsertionAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // Bind fills the four placeholders in column order shopID, key, thisID, nextID. With OR
        // REPLACE, a row that breaks a unique or primary key constraint makes SQLite delete the
        // clashing row first, so a repeat insert overwrites instead of throwing.
        return "INSERT OR REPLACE INTO `FD_LinksInShop` (`shopID`,`key`,`thisID`,`nextID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
        if (value.nextID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nextID);
        }
      }
    };
    this.__deletionAdapterOfFD_LinksInShop = new EntityDeletionOrUpdateAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on shopID, key and thisID only, so nextID plays no part and two objects
        // differing only in nextID delete the same row. A null in any of the three binds NULL, and
        // since NULL = NULL is never true in SQL, such an object deletes nothing.
        return "DELETE FROM `FD_LinksInShop` WHERE `shopID` = ? AND `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInShop = new EntityDeletionOrUpdateAdapter<FD_LinksInShop>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 take the new values and 5 to 7 locate the row, but bind fills both
        // from the same object, so in effect only nextID changes. Example: updating with (A, k,
        // t1, t2) sets nextID to t2 on row (A, k, t1) and leaves every other row alone, and with
        // no such row nothing is written.
        return "UPDATE OR REPLACE `FD_LinksInShop` SET `shopID` = ?,`key` = ?,`thisID` = ?,`nextID` = ? WHERE `shopID` = ? AND `key` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInShop value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
        if (value.nextID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nextID);
        }
        // This second copy of the match columns feeds the WHERE clause, so these indices must stay
        // in step with the placeholder order of the query above.
        if (value.shopID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shopID);
        }
        if (value.key == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.key);
        }
        if (value.thisID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thisID);
        }
      }
    };
    this.__preparedStmtOfRemoveShopLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShop where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInShop";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_LinksInShop in_shop) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_LinksInShop.insert(in_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_LinksInShop> in_shops) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element leaves none of
      // the list stored. An empty list commits a transaction that writes nothing.
      __insertionAdapterOfFD_LinksInShop.insert(in_shops);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_LinksInShop in_shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Handle binds the three match columns and runs the DELETE. Its row count is dropped, so
      // removing an absent row passes silently.
      __deletionAdapterOfFD_LinksInShop.handle(in_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_LinksInShop in_shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFD_LinksInShop.handle(in_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveShopLinks(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released after it ends, so it
    // goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveShopLinks.acquire();
    int _argIndex = 1;
    // A null shopID binds NULL, which matches no row, so the call then deletes nothing.
    if (shopID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveShopLinks.release(_stmt);
    }
  }

  @Override
  public void RemoveALL() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, and the one delete clears every row of the table.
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
  public List<FD_LinksInShop> GetALL() {
    final String _sql = "select * from FD_LinksInShop";
    // The query takes zero arguments and comes from a pool, so the finally block must release it
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, and a column missing from the
      // result throws instead of reading the wrong field.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // The list is sized to the row count, so an empty table yields an empty list, never null.
      final List<FD_LinksInShop> _result = new ArrayList<FD_LinksInShop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShop _item;
        _item = new FD_LinksInShop();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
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
  public List<FD_LinksInShop> Get(final String shopID, final String key) {
    final String _sql = "select * from FD_LinksInShop where shopID = ? and `key` = ?";
    // The query takes two placeholders: shopID at index 1 and key at index 2. A null for either
    // binds NULL and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // Several rows can share shopID and key, because thisID tells them apart. They come back in
      // the order SQLite returns them, since the query has no ORDER BY.
      final List<FD_LinksInShop> _result = new ArrayList<FD_LinksInShop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInShop _item;
        _item = new FD_LinksInShop();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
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

  // Returns an empty list, because every column is read and written as a plain string and needs no
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
