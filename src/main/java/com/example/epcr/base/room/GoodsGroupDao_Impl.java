/*
 * Implements GoodsGroupDao on a Room database, storing FD_GoodsGroup rows whose four string
 * columns map one to one onto the entity's fields. The constructor builds three entity adapters
 * and two shared statements once. Each write method then runs one of them inside its own
 * transaction, which is committed only when the statement returns without throwing. The read
 * methods bind their arguments into a pooled query and copy each cursor row into a new
 * FD_GoodsGroup, closing the cursor and releasing the query in a finally block. Rows are addressed
 * by the shopID and goodsGroupID pair that the delete, the update and the single-row lookup all
 * match on.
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

@SuppressWarnings("unchecked")
public final class GoodsGroupDao_Impl implements GoodsGroupDao {
  /**
   * Database that every adapter and statement below is bound to; all transactions begin and end on
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FD_GoodsGroup> __insertionAdapterOfFD_GoodsGroup;

  private final EntityDeletionOrUpdateAdapter<FD_GoodsGroup> __deletionAdapterOfFD_GoodsGroup;

  private final EntityDeletionOrUpdateAdapter<FD_GoodsGroup> __updateAdapterOfFD_GoodsGroup;

  /**
   * Reused between calls through acquire and release rather than recompiling the delete each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveGoodsGroupInShop;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public GoodsGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_GoodsGroup = new EntityInsertionAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that collides with an existing row on a unique or primary key
        // replaces that row, so Insert and InsertMany also act as upserts.
        return "INSERT OR REPLACE INTO `FD_GoodsGroup` (`shopID`,`goodsGroupID`,`version`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
        // Each nullable field is bound as SQL NULL instead of being passed to bindString;
        // placeholder numbers start at 1 and follow the column order of the INSERT.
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
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
      }
    };
    this.__deletionAdapterOfFD_GoodsGroup = new EntityDeletionOrUpdateAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // SQL's = never matches NULL, so an entity with a null shopID or goodsGroupID deletes
        // nothing.
        return "DELETE FROM `FD_GoodsGroup` WHERE `shopID` = ? AND `goodsGroupID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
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
      }
    };
    this.__updateAdapterOfFD_GoodsGroup = new EntityDeletionOrUpdateAdapter<FD_GoodsGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 5 and 6 take the same shopID and goodsGroupID as 1 and 2, so the key cannot
        // be changed through this statement and only version and name really change; OR REPLACE
        // resolves a constraint conflict by removing the conflicting row.
        return "UPDATE OR REPLACE `FD_GoodsGroup` SET `shopID` = ?,`goodsGroupID` = ?,`version` = ?,`name` = ? WHERE `shopID` = ? AND `goodsGroupID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_GoodsGroup value) {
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
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        // The key is bound a second time for the WHERE clause, e.g. shopID "s1" goes to both
        // placeholder 1 and placeholder 5.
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
      }
    };
    this.__preparedStmtOfRemoveGoodsGroupInShop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_GoodsGroup where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so running it empties the whole table.
        final String _query = "delete from FD_GoodsGroup";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_GoodsGroup fd_Goods_group) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_GoodsGroup.insert(fd_Goods_group);
      // Marks the transaction for commit; if insert throws, this is skipped and endTransaction in
      // finally rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_GoodsGroup> fd_Goods_group_s) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure partway through leaves none of the
      // rows inserted.
      __insertionAdapterOfFD_GoodsGroup.insert(fd_Goods_group_s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_GoodsGroup fd_Goods_group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key pair and runs the delete; a row that does not exist is not an error.
      __deletionAdapterOfFD_GoodsGroup.handle(fd_Goods_group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_GoodsGroup fd_Goods_group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching no row leaves the table unchanged, and the affected-row count is dropped because
      // this method returns nothing.
      __updateAdapterOfFD_GoodsGroup.handle(fd_Goods_group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveGoodsGroupInShop(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction starts; the statement is released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGoodsGroupInShop.acquire();
    int _argIndex = 1;
    // A null shopID binds NULL, which the = comparison never matches, so nothing is deleted.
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
      __preparedStmtOfRemoveGoodsGroupInShop.release(_stmt);
    }
  }

  @Override
  public void RemoveALL() {
    __db.assertNotSuspendingTransaction();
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
  public List<FD_GoodsGroup> GetALL() {
    final String _sql = "select * from FD_GoodsGroup";
    // Argument count is 0 because the SQL has no placeholders; the pooled query must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of select * does not matter, but a missing
      // column throws.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Sized to the row count; with no rows the method returns an empty list, never null.
      final List<FD_GoodsGroup> _result = new ArrayList<FD_GoodsGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_GoodsGroup _item;
        _item = new FD_GoodsGroup();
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
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
  public List<FD_GoodsGroup> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_GoodsGroup where shopID = ?";
    // One argument slot for the single shopID placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shopID yields an empty list, since shopID = NULL matches no row.
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<FD_GoodsGroup> _result = new ArrayList<FD_GoodsGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FD_GoodsGroup _item;
        _item = new FD_GoodsGroup();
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
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
  public FD_GoodsGroup Get(final String shopID, final String goodsGroupID) {
    final String _sql = "select * from FD_GoodsGroup where shopID = ? and goodsGroupID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound in placeholder order: shopID at 1, goodsGroupID at 2.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsGroupID = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsGroupID");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final FD_GoodsGroup _result;
      // Only the first row is read; if the pair matches nothing, the method returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        _result = new FD_GoodsGroup();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsGroupID)) {
          _result.goodsGroupID = null;
        } else {
          _result.goodsGroupID = _cursor.getString(_cursorIndexOfGoodsGroupID);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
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

  /**
   * Empty because every column is a plain string that needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
