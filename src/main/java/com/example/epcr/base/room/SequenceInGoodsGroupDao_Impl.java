/*
 * Stores and reads FD_LinksInGoodsGroup rows through Room, each made of four nullable strings:
 * shopID, goodsGroupID, thisID and nextID. The constructor prepares one insert, one delete and one
 * update adapter plus two reusable delete statements against a single RoomDatabase. Every write
 * method wraps its adapter or statement in its own transaction, so an error thrown during the
 * write rolls it back. Remove and Update find a row by shopID, goodsGroupID and thisID together,
 * RemoveAllInShop clears by shopID alone, and Get lists by shopID plus goodsGroupID. Reads copy
 * cursor rows into new objects and hold nothing between calls.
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
public final class SequenceInGoodsGroupDao_Impl implements SequenceInGoodsGroupDao {
  // All adapters and statements are created against this handle, which is also the one each method
  // begins and ends its transaction on.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FD_LinksInGoodsGroup> __insertionAdapterOfFD_LinksInGoodsGroup;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup> __deletionAdapterOfFD_LinksInGoodsGroup;

  private final EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup> __updateAdapterOfFD_LinksInGoodsGroup;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllInShop;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public SequenceInGoodsGroupDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFD_LinksInGoodsGroup = new EntityInsertionAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that breaks a unique or primary key constraint replaces the
        // existing row instead of throwing, so re-inserting a link overwrites it.
        return "INSERT OR REPLACE INTO `FD_LinksInGoodsGroup` (`shopID`,`goodsGroupID`,`thisID`,`nextID`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        // Slots follow the column list order shopID, goodsGroupID, thisID, nextID, and each null
        // field is bound as SQL NULL.
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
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
    this.__deletionAdapterOfFD_LinksInGoodsGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // Three columns identify the row and nextID is ignored. Because `= NULL` never matches in
        // SQL, an object with any of the three fields null deletes nothing.
        return "DELETE FROM `FD_LinksInGoodsGroup` WHERE `shopID` = ? AND `goodsGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.thisID);
        }
      }
    };
    this.__updateAdapterOfFD_LinksInGoodsGroup = new EntityDeletionOrUpdateAdapter<FD_LinksInGoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE deletes a row that the rewritten one would clash with on a unique
        // constraint, instead of failing the update.
        return "UPDATE OR REPLACE `FD_LinksInGoodsGroup` SET `shopID` = ?,`goodsGroupID` = ?,`thisID` = ?,`nextID` = ? WHERE `shopID` = ? AND `goodsGroupID` = ? AND `thisID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_LinksInGoodsGroup value) {
        // Slots 1 to 4 fill SET and slots 5 to 7 repeat shopID, goodsGroupID and thisID for WHERE.
        // Both sets come from one object, so in effect only nextID changes. Example:
        // ("s","g","t","n") binds ("s","g","t","n","s","g","t") and sets nextID to "n" on row
        // (s,g,t).
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.goodsGroupID);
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
        if (value.shopID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.shopID);
        }
        if (value.goodsGroupID == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.goodsGroupID);
        }
        if (value.thisID == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thisID);
        }
      }
    };
    // The shopID parameter of this reusable statement is rebound on each RemoveAllInShop call.
    this.__preparedStmtOfRemoveAllInShop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInGoodsGroup where shopID = ?";
        return _query;
      }
    };
    // This statement takes no arguments and empties every shop's rows at once.
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_LinksInGoodsGroup";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_LinksInGoodsGroup in_goodsGroup) {
    // Room check that this blocking call is not issued inside a suspending transaction; it throws
    // before anything is written.
    this.db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is never reached, and endTransaction then
    // rolls the work back.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfFD_LinksInGoodsGroup.insert(in_goodsGroup);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_LinksInGoodsGroup> in_goodsGroups) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure partway through also undoes earlier
      // rows from it. An empty list inserts nothing.
      this.__insertionAdapterOfFD_LinksInGoodsGroup.insert(in_goodsGroups);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_LinksInGoodsGroup in_goodsGroup) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Deleting a link that does not exist is not an error; zero rows are affected.
      this.__deletionAdapterOfFD_LinksInGoodsGroup.handle(in_goodsGroup);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_LinksInGoodsGroup in_goodsGroup) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // If no row has the object's three identity values, nothing changes and no row is added.
      this.__updateAdapterOfFD_LinksInGoodsGroup.handle(in_goodsGroup);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void RemoveAllInShop(final String shopID) {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired first and released in the finally after endTransaction, so it goes
    // back even if the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveAllInShop.acquire();
    int _argIndex = 1;
    // RemoveAllInShop(null) binds NULL, which `shopID = NULL` never matches, so it deletes
    // nothing.
    if (shopID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopID);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfRemoveAllInShop.release(_stmt);
    }
  }

  @Override
  public void RemoveALL() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveALL.acquire();
    this.db.beginTransaction();
    try {
      // The returned count of deleted rows is dropped, so callers get no sign of how many links
      // were removed.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfRemoveALL.release(_stmt);
    }
  }

  @Override
  public List<FD_LinksInGoodsGroup> GetALL() {
    final String _sql = "select * from FD_LinksInGoodsGroup";
    // The pooled query object with zero arguments is released in the finally whether or not
    // reading succeeds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory first and has no cancellation signal. It must be
    // closed, which the finally does.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before the loop; if any column is missing this
      // throws instead of reading a wrong field.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      // The list is presized to the row count, and no rows yields an empty list, never null. With
      // no ORDER BY, row order is unspecified.
      final List<FD_LinksInGoodsGroup> _result = new ArrayList<FD_LinksInGoodsGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInGoodsGroup _item;
        _item = new FD_LinksInGoodsGroup();
        // A null check on each column keeps NULL values as null fields.
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _item.goodsGroupID = null;
        } else {
          _item.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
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
  public List<FD_LinksInGoodsGroup> Get(final String shopID, final String goodsGroupID) {
    final String _sql = "select * from FD_LinksInGoodsGroup where shopID = ? and goodsGroupID = ?";
    // Two slots, bound in placeholder order: shopID, then goodsGroupID. A null for either matches
    // nothing and gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    _argIndex = 2;
    if (goodsGroupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, goodsGroupID);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfThisID = CursorUtil.getColumnIndexOrThrow(_cursor, "thisID");
      final int _cursorIndexOfNextID = CursorUtil.getColumnIndexOrThrow(_cursor, "nextID");
      final List<FD_LinksInGoodsGroup> _result = new ArrayList<FD_LinksInGoodsGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_LinksInGoodsGroup _item;
        _item = new FD_LinksInGoodsGroup();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _item.goodsGroupID = null;
        } else {
          _item.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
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

  // No type converters are needed, since all four columns are read and written as plain Strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
