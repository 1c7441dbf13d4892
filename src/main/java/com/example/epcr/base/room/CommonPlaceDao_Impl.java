/*
 * Implements CommonPlaceDao on a RoomDatabase with hand-bound SQL. The constructor prepares one
 * adapter per kind of write, each holding its statement text and a bind method that maps
 * FD_CommonPlace fields to parameter positions, plus a shared statement that clears the table.
 * Each write runs inside its own transaction, which commits only when setTransactionSuccessful is
 * reached, so an exception rolls it back. Reads run a query, map cursor columns looked up by name
 * onto new FD_CommonPlace objects, and close the cursor and release the query in finally.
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
public final class CommonPlaceDao_Impl implements CommonPlaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FD_CommonPlace> __insertionAdapterOfFD_CommonPlace;

  private final EntityDeletionOrUpdateAdapter<FD_CommonPlace> __deletionAdapterOfFD_CommonPlace;

  private final EntityDeletionOrUpdateAdapter<FD_CommonPlace> __updateAdapterOfFD_CommonPlace;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public CommonPlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_CommonPlace = new EntityInsertionAdapter<FD_CommonPlace>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FD_CommonPlace` (`id`,`version`,`name`,`iconPath`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_CommonPlace value) {
        // Positions 1 to 6 follow the column list in the INSERT text, where OR REPLACE makes an
        // existing id be overwritten rather than fail. Null strings are bound as SQL NULL, while
        // latitude and longitude are primitives and are always bound as numbers.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.iconPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.iconPath);
        }
        stmt.bindDouble(5, value.latitude);
        stmt.bindDouble(6, value.longitude);
      }
    };
    this.__deletionAdapterOfFD_CommonPlace = new EntityDeletionOrUpdateAdapter<FD_CommonPlace>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id only, so the object's other fields play no part, and an id with
        // no row deletes nothing.
        return "DELETE FROM `FD_CommonPlace` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_CommonPlace value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfFD_CommonPlace = new EntityDeletionOrUpdateAdapter<FD_CommonPlace>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `FD_CommonPlace` SET `id` = ?,`version` = ?,`name` = ?,`iconPath` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_CommonPlace value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.version == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.version);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.iconPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.iconPath);
        }
        stmt.bindDouble(5, value.latitude);
        stmt.bindDouble(6, value.longitude);
        // Parameter 7 repeats the id for the WHERE clause, so the row is found and rewritten under
        // the same key; OR REPLACE resolves any constraint conflict by removing the conflicting
        // row.
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.id);
        }
      }
    };
    // One statement is reused across RemoveALL calls, so each acquire must be paired with a
    // release before it can be handed out again.
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from FD_CommonPlace";
        return _query;
      }
    };
  }

  @Override
  public void Insert(final FD_CommonPlace pl) {
    // Throws when called from inside a suspending transaction; the begin/end pair means an insert
    // that throws leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_CommonPlace.insert(pl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_CommonPlace> pl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so either every row is written or, if one
      // insert throws, none are.
      __insertionAdapterOfFD_CommonPlace.insert(pl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_CommonPlace pl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is discarded here, so removing an object
      // whose id is not stored is not an error.
      __deletionAdapterOfFD_CommonPlace.handle(pl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_CommonPlace pl) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with Remove, the affected-row count is ignored, so updating an id that is not stored
      // changes nothing and does not fail.
      __updateAdapterOfFD_CommonPlace.handle(pl);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
      // The statement is released only after the transaction ends, and it is returned even when
      // the delete throws.
      __preparedStmtOfRemoveALL.release(_stmt);
    }
  }

  @Override
  public List<FD_CommonPlace> GetALL() {
    final String _sql = "select * from FD_CommonPlace";
    // Acquires a pooled query object with zero arguments; it is released in finally together with
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so column order in the table does not matter, but a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<FD_CommonPlace> _result = new ArrayList<FD_CommonPlace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_CommonPlace _item;
        _item = new FD_CommonPlace();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        // Coordinates are read straight into primitive doubles, without the null checks used for
        // the string columns.
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FD_CommonPlace Get(final String commonPlaceID) {
    final String _sql = "select * from FD_CommonPlace where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ID is bound as SQL NULL, and "id = NULL" is never true, so Get(null) returns null.
    if (commonPlaceID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commonPlaceID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final FD_CommonPlace _result;
      // Only the first row is read. Because id is the primary key there is at most one match, and
      // no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new FD_CommonPlace();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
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
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is a string or a double.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
