/*
 * Maps FD_ShopGroup objects to and from the FD_ShopGroup table through Room. The constructor
 * builds one insertion adapter, two delete/update adapters and one shared delete-all statement.
 * Each of these holds its SQL and binds an object's fields to numbered placeholders, and the
 * public methods only run them. Every write method wraps its adapter or statement in its own
 * transaction, which commits only when setTransactionSuccessful is reached and rolls back if an
 * exception escapes first. The two reads bind their arguments, run the query through DBUtil and
 * copy each cursor row into a new FD_ShopGroup, closing the cursor and releasing the query in
 * finally.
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

/**
 * Room DAO implementation for FD_ShopGroup. Rows are identified by id, and every column is stored
 * as text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShopGroupDao_Impl implements ShopGroupDao {
  // Database that every adapter, statement and method of this object works against; its begin/end
  // transaction calls wrap each write.
  private final RoomDatabase __db;

  // Writes all five columns of an object; with INSERT OR REPLACE, a row that conflicts with the
  // new one (such as one with the same id) is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<FD_ShopGroup> __insertionAdapterOfFD_ShopGroup;

  // Deletes by id; the id is the only field of the passed object that is bound.
  private final EntityDeletionOrUpdateAdapter<FD_ShopGroup> __deletionAdapterOfFD_ShopGroup;

  // Rewrites all five columns of the row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter<FD_ShopGroup> __updateAdapterOfFD_ShopGroup;

  // Reusable statement with no arguments; every acquire must be paired with a release so that
  // later calls can share it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  // Only prepares SQL text and binding code; nothing runs against the database until a DAO method
  // uses an adapter or the shared statement.
  public ShopGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_ShopGroup = new EntityInsertionAdapter<FD_ShopGroup>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the placeholder numbers 1 to 5 that bind must
        // follow.
        return "INSERT OR REPLACE INTO `FD_ShopGroup` (`id`,`version`,`shopGroupName`,`color`,`points`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ShopGroup value) {
        // A null field is bound as SQL NULL, because bindString does not accept null; the same
        // check repeats for every column here and in the update adapter.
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
        if (value.shopGroupName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shopGroupName);
        }
        if (value.color == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.color);
        }
        if (value.points == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.points);
        }
      }
    };
    this.__deletionAdapterOfFD_ShopGroup = new EntityDeletionOrUpdateAdapter<FD_ShopGroup>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, and the other fields of the passed object are ignored.
        return "DELETE FROM `FD_ShopGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ShopGroup value) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so such an object deletes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfFD_ShopGroup = new EntityDeletionOrUpdateAdapter<FD_ShopGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 6 is the key in WHERE. OR REPLACE lets the update overwrite a row it
        // conflicts with instead of aborting.
        return "UPDATE OR REPLACE `FD_ShopGroup` SET `id` = ?,`version` = ?,`shopGroupName` = ?,`color` = ?,`points` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_ShopGroup value) {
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
        if (value.shopGroupName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shopGroupName);
        }
        if (value.color == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.color);
        }
        if (value.points == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.points);
        }
        // The WHERE id comes from the same field as SET id, so an update never moves a row to a
        // new id; an object with a null id matches no row.
        if (value.id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.id);
        }
      }
    };
    // No WHERE clause, so every row of the table is removed.
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FD_ShopGroup";
        return _query;
      }
    };
  }

  // If the insert throws, setTransactionSuccessful is skipped, endTransaction rolls back and the
  // exception reaches the caller.
  @Override
  public void Insert(final FD_ShopGroup shopGroup) {
    // Room throws here if the thread is inside a suspending (coroutine) transaction, which these
    // blocking calls would not take part in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_ShopGroup.insert(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in one transaction, so if one item fails, none of the list is kept; an
  // empty list writes nothing.
  @Override
  public void InsertMany(final List<FD_ShopGroup> shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_ShopGroup.insert(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Only the id is matched; an id with no stored row is not an error and changes nothing.
  @Override
  public void Remove(final FD_ShopGroup shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFD_ShopGroup.handle(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // An object whose id is not stored changes nothing and is not inserted.
  @Override
  public void Update(final FD_ShopGroup shopGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFD_ShopGroup.handle(shopGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction and released in finally after endTransaction,
  // so it goes back to the pool even when the delete throws.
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

  // Returns every row in the order SQLite yields them; an empty table gives an empty list, never
  // null.
  @Override
  public List<FD_ShopGroup> GetALL() {
    final String _sql = "select * from FD_ShopGroup";
    // A pooled query with 0 arguments; it must be released after use, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, so rows are read straight from the query's cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, so the column order of select * does not
      // matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupName");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      // Sized to the row count, so the list does not have to grow while the loop fills it.
      final List<FD_ShopGroup> _result = new ArrayList<FD_ShopGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_ShopGroup _item;
        _item = new FD_ShopGroup();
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
        if (_cursor.isNull(_cursorIndexOfShopGroupName)) {
          _item.shopGroupName = null;
        } else {
          _item.shopGroupName = _cursor.getString(_cursorIndexOfShopGroupName);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _item.color = null;
        } else {
          _item.color = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _item.points = null;
        } else {
          _item.points = _cursor.getString(_cursorIndexOfPoints);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with this id, or null when there is none; a null id binds NULL, which matches
  // no row, so it also gives null.
  @Override
  public FD_ShopGroup Get(final String shopGroupID) {
    final String _sql = "select * from FD_ShopGroup where id = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfShopGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopGroupName");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final FD_ShopGroup _result;
      // Only the first row is read; because id identifies a row, at most one is expected.
      if(_cursor.moveToFirst()) {
        _result = new FD_ShopGroup();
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
        if (_cursor.isNull(_cursorIndexOfShopGroupName)) {
          _result.shopGroupName = null;
        } else {
          _result.shopGroupName = _cursor.getString(_cursorIndexOfShopGroupName);
        }
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _result.color = null;
        } else {
          _result.color = _cursor.getString(_cursorIndexOfColor);
        }
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _result.points = null;
        } else {
          _result.points = _cursor.getString(_cursorIndexOfPoints);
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

  // No type converters are needed, since all fields are strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
