/*
 * Stores and loads FD_Order rows through Room. Write paths use adapters and shared statements
 * built once in the constructor; read paths acquire a pooled query, copy each cursor row into a
 * new FD_Order, and release the query. Every write runs inside a transaction that commits only
 * when its statement finishes without throwing. Each database method first asserts that the caller
 * is not inside a suspending transaction. Delete and update match rows by orderID, while the
 * shop-level query and bulk delete filter by shopID.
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
public final class OrderDao_Impl implements OrderDao {
  /**
   * Database that every adapter and shared statement below is bound to; each write method opens
   * and closes its transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one order or a list of orders, reusing the same SQL for each
   * entity.
   */
  private final EntityInsertionAdapter<FD_Order> __insertionAdapterOfFD_Order;

  /**
   * Deletes by orderID alone; the other fields of the passed order play no part in which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<FD_Order> __deletionAdapterOfFD_Order;

  private final EntityDeletionOrUpdateAdapter<FD_Order> __updateAdapterOfFD_Order;

  /**
   * Compiled once and reused between calls through acquire and release, so each call only rebinds
   * the shopID parameter.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_Order = new EntityInsertionAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting an order whose key conflicts with a stored row replaces that
        // row instead of failing, so Insert behaves as an upsert.
        return "INSERT OR REPLACE INTO `FD_Order` (`orderID`,`shopID`,`goodsStr`,`state`,`tips`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        // Parameter indexes are 1-based and follow the column order of the INSERT; a null String
        // has to go through bindNull rather than bindString.
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.goodsStr == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.goodsStr);
        }
        // state is a primitive int, so it has no null branch and is widened to long for binding.
        stmt.bindLong(4, value.state);
        if (value.tips == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tips);
        }
      }
    };
    this.__deletionAdapterOfFD_Order = new EntityDeletionOrUpdateAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_Order` WHERE `orderID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
      }
    };
    this.__updateAdapterOfFD_Order = new EntityDeletionOrUpdateAdapter<FD_Order>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves any uniqueness conflict the new values would cause by removing the
        // conflicting row instead of aborting the update.
        return "UPDATE OR REPLACE `FD_Order` SET `orderID` = ?,`shopID` = ?,`goodsStr` = ?,`state` = ?,`tips` = ? WHERE `orderID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Order value) {
        if (value.orderID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderID);
        }
        if (value.shopID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shopID);
        }
        if (value.goodsStr == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.goodsStr);
        }
        stmt.bindLong(4, value.state);
        if (value.tips == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tips);
        }
        // The sixth parameter is the WHERE key, bound from the same orderID as the first, so the
        // row is found by its current key and keeps it; a null orderID matches no row and nothing
        // changes.
        if (value.orderID == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.orderID);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_Order where shopID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_Order";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_Order FDOrder) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_Order.insert(FDOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_Order> FDOrders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if the third of five inserts throws, the first two
      // are rolled back as well.
      __insertionAdapterOfFD_Order.insert(FDOrders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final FD_Order FDOrder) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An order whose orderID matches no stored row leaves the table unchanged and raises no
      // error.
      __deletionAdapterOfFD_Order.handle(FDOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int Update(final FD_Order FDOrder) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so the result is 1 when a row with that orderID
      // exists and 0 when none does.
      _total +=__updateAdapterOfFD_Order.handle(FDOrder);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Delete(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction starts, and the statement is released only
    // after endTransaction in the finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null shopID binds NULL, and shopID = NULL is never true in SQL, so a null argument deletes
    // nothing.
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void DeleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every order in the table in one statement; the table itself is kept.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FD_Order> GetALL() {
    // Newest-first by orderID, compared using whatever values the column stores.
    final String _sql = "select * from FD_Order order by orderID desc";
    // Acquires a pooled query holding zero arguments; it has to be released after use, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a column that is missing from the
      // result throws here before any row is read.
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      // Sized to the row count up front so the list never grows while rows are copied.
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        // state is read as a plain int, matching the primitive field.
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query goes back to the pool, so a released query is never
      // read again.
      _statement.release();
    }
  }

  @Override
  public List<FD_Order> GetALL(final int count) {
    final String _sql = "select * from FD_Order order by orderID desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With count 3, at most the three highest orderIDs come back; 0 yields an empty list, and
    // SQLite treats a negative limit as no limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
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
  public List<FD_Order> GetShopALL(final String shopID) {
    final String _sql = "select * from FD_Order where shopID = ? ORDER BY cast(shopID as UNSIGNED)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null shopID binds NULL, which matches no row, so the method returns an empty list rather
    // than null.
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final List<FD_Order> _result = new ArrayList<FD_Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Order _item;
        _item = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _item.orderID = null;
        } else {
          _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _item.goodsStr = null;
        } else {
          _item.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _item.tips = null;
        } else {
          _item.tips = _cursor.getString(_cursorIndexOfTips);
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
  public FD_Order Get(final String orderID) {
    // Looks up one order by orderID; the result is either one row or none.
    final String _sql = "select * from FD_Order where orderID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderID binds NULL, which matches nothing, so the method returns null.
    if (orderID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "orderID");
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfGoodsStr = CursorUtil.getColumnIndexOrThrow(_cursor, "goodsStr");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTips = CursorUtil.getColumnIndexOrThrow(_cursor, "tips");
      final FD_Order _result;
      // Only the first row is copied; when there is no match the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new FD_Order();
        if (_cursor.isNull(_cursorIndexOfOrderID)) {
          _result.orderID = null;
        } else {
          _result.orderID = _cursor.getString(_cursorIndexOfOrderID);
        }
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
        if (_cursor.isNull(_cursorIndexOfGoodsStr)) {
          _result.goodsStr = null;
        } else {
          _result.goodsStr = _cursor.getString(_cursorIndexOfGoodsStr);
        }
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfTips)) {
          _result.tips = null;
        } else {
          _result.tips = _cursor.getString(_cursorIndexOfTips);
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

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column maps directly to a String or int field, so no
    // type converters are registered.
    return Collections.emptyList();
  }
}
