/*
 * Persists FD_Shop rows in a Room-managed SQLite table and reads them back, implementing ShopDao.
 * The constructor builds one statement holder per write path, all bound to the shared database: an
 * insert-or-replace adapter, delete and update adapters keyed on id, and two reusable delete
 * statements. Every write method wraps its statement in a transaction that commits only if
 * setTransactionSuccessful runs before endTransaction, so a thrown error rolls the work back. The
 * two read methods run a query, map each row's twelve columns onto FD_Shop fields by column name,
 * and close the cursor and release the pooled query in finally.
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
public final class ShopDao_Impl implements ShopDao {
  // Database that every adapter and statement below is bound to; each public method checks it and
  // opens its transactions on it.
  private final RoomDatabase __db;

  // Writes all twelve columns and is shared by Insert and InsertMany, so a column change must be
  // made in both the SQL and its bind method.
  private final EntityInsertionAdapter<FD_Shop> __insertionAdapterOfFDShop;

  // Deletes by id alone, so only the id field of the shop passed in matters; the other fields are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<FD_Shop> __deletionAdapterOfFDShop;

  private final EntityDeletionOrUpdateAdapter<FD_Shop> __updateAdapterOfFDShop;

  // Reused across calls while not in use; each acquire must be paired with a release, or later
  // calls cannot reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFDShop = new EntityInsertionAdapter<FD_Shop>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key conflicts with an existing row overwrite that row
        // instead of failing; placeholders 1 through 12 follow this column order exactly, matching
        // the bind indexes below.
        return "INSERT OR REPLACE INTO `FD_Shop` (`id`,`ownerPhone`,`name`,`version`,`iconStamp`,`position`,`latitude`,`longitude`,`openTime`,`closeTime`,`announcement`,`telephone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Shop value) {
        // Each nullable string binds SQL NULL when null; latitude and longitude at 7 and 8 are
        // bound as doubles with no null branch.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.ownerPhone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerPhone);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.version == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.version);
        }
        if (value.iconStamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iconStamp);
        }
        if (value.position == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.position);
        }
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.openTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.openTime);
        }
        if (value.closeTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.closeTime);
        }
        if (value.announcement == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.announcement);
        }
        if (value.telephone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.telephone);
        }
      }
    };
    this.__deletionAdapterOfFDShop = new EntityDeletionOrUpdateAdapter<FD_Shop>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FD_Shop` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Shop value) {
        // A shop with a null id binds NULL, and since id = NULL is never true in SQL, such a shop
        // deletes nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfFDShop = new EntityDeletionOrUpdateAdapter<FD_Shop>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a uniqueness constraint held by
        // another row, that row is removed instead of the update failing. A shop whose id has no
        // row updates nothing and inserts nothing.
        return "UPDATE OR REPLACE `FD_Shop` SET `id` = ?,`ownerPhone` = ?,`name` = ?,`version` = ?,`iconStamp` = ?,`position` = ?,`latitude` = ?,`longitude` = ?,`openTime` = ?,`closeTime` = ?,`announcement` = ?,`telephone` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Shop value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.ownerPhone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ownerPhone);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.version == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.version);
        }
        if (value.iconStamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.iconStamp);
        }
        if (value.position == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.position);
        }
        stmt.bindDouble(7, value.latitude);
        stmt.bindDouble(8, value.longitude);
        if (value.openTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.openTime);
        }
        if (value.closeTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.closeTime);
        }
        if (value.announcement == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.announcement);
        }
        if (value.telephone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.telephone);
        }
        // Placeholder 13 is the WHERE key and repeats value.id from placeholder 1, so this update
        // can never change a row's id.
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.id);
        }
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but takes a bare id string instead of a whole shop.
        final String _query = "delete from FD_Shop where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so it clears every row of the table.
        final String _query = "delete from FD_Shop";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_Shop fd_shop) {
    // Fails fast if the current thread is inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the transaction back.
      __insertionAdapterOfFDShop.insert(fd_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_Shop> fd_shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row fails, none of the batch is kept; an
      // empty list commits with no change.
      __insertionAdapterOfFDShop.insert(fd_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_Shop fd_shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the shop's id and runs the delete; the affected-row count it returns is
      // dropped, so removing a shop that is not stored is silent.
      __deletionAdapterOfFDShop.handle(fd_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_Shop fd_shop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with Remove, the returned row count is ignored, so an update that matched no row
      // reports nothing.
      __updateAdapterOfFDShop.handle(fd_shop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final String shopID) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding so the argument lands on the reused statement; it is released in
    // finally even if the delete throws, so a later call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // Example: Remove(null) binds NULL, and id = NULL matches no row, so nothing is deleted.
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
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public void RemoveALL() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveALL.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; that count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveALL.release(_stmt);
    }
  }

  @Override
  public List<FD_Shop> GetALL() {
    final String _sql = "select * from FD_Shop";
    // Zero bind arguments; the pooled query object is handed back in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, so the mapping does not
      // depend on the table's column order; a missing column throws instead of reading the wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIconStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iconStamp");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openTime");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeTime");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<FD_Shop> _result = new ArrayList<FD_Shop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Shop _item;
        _item = new FD_Shop();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerPhone)) {
          _item.ownerPhone = null;
        } else {
          _item.ownerPhone = _cursor.getString(_cursorIndexOfOwnerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _item.version = null;
        } else {
          _item.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfIconStamp)) {
          _item.iconStamp = null;
        } else {
          _item.iconStamp = _cursor.getString(_cursorIndexOfIconStamp);
        }
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _item.position = null;
        } else {
          _item.position = _cursor.getString(_cursorIndexOfPosition);
        }
        // Read without an isNull check, unlike the string columns, because the fields are filled
        // straight from getDouble.
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfOpenTime)) {
          _item.openTime = null;
        } else {
          _item.openTime = _cursor.getString(_cursorIndexOfOpenTime);
        }
        if (_cursor.isNull(_cursorIndexOfCloseTime)) {
          _item.closeTime = null;
        } else {
          _item.closeTime = _cursor.getString(_cursorIndexOfCloseTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
          _item.announcement = null;
        } else {
          _item.announcement = _cursor.getString(_cursorIndexOfAnnouncement);
        }
        if (_cursor.isNull(_cursorIndexOfTelephone)) {
          _item.telephone = null;
        } else {
          _item.telephone = _cursor.getString(_cursorIndexOfTelephone);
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
  public FD_Shop Get(final String shopID) {
    final String _sql = "select * from FD_Shop where id = ?";
    // One bind slot, filled with the id just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shopID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shopID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwnerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerPhone");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfIconStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "iconStamp");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openTime");
      final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeTime");
      final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "announcement");
      final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
      final FD_Shop _result;
      // Only the first row is mapped; with no match the method returns null, for example
      // Get(null), since id = NULL matches nothing.
      if(_cursor.moveToFirst()) {
        _result = new FD_Shop();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfOwnerPhone)) {
          _result.ownerPhone = null;
        } else {
          _result.ownerPhone = _cursor.getString(_cursorIndexOfOwnerPhone);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        if (_cursor.isNull(_cursorIndexOfIconStamp)) {
          _result.iconStamp = null;
        } else {
          _result.iconStamp = _cursor.getString(_cursorIndexOfIconStamp);
        }
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _result.position = null;
        } else {
          _result.position = _cursor.getString(_cursorIndexOfPosition);
        }
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfOpenTime)) {
          _result.openTime = null;
        } else {
          _result.openTime = _cursor.getString(_cursorIndexOfOpenTime);
        }
        if (_cursor.isNull(_cursorIndexOfCloseTime)) {
          _result.closeTime = null;
        } else {
          _result.closeTime = _cursor.getString(_cursorIndexOfCloseTime);
        }
        if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
          _result.announcement = null;
        } else {
          _result.announcement = _cursor.getString(_cursorIndexOfAnnouncement);
        }
        if (_cursor.isNull(_cursorIndexOfTelephone)) {
          _result.telephone = null;
        } else {
          _result.telephone = _cursor.getString(_cursorIndexOfTelephone);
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

  // Empty because every column maps directly to a string or a double, so no type converter is
  // involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
