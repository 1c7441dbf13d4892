/*
 * Implements GoodsDao on a RoomDatabase. The constructor builds one insertion adapter, one
 * deletion adapter, one update adapter and two shared delete statements, each pairing its SQL with
 * code that binds FD_Goods fields to numbered placeholders. Each write method checks it is not
 * inside a suspending transaction, opens a transaction, runs its statement, marks success and ends
 * the transaction in finally, so an exception leaves the table unchanged. Each read acquires a
 * RoomSQLiteQuery, binds its argument, maps cursor rows column by column into new FD_Goods
 * objects, and closes the cursor and releases the query in finally.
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
public final class GoodsDao_Impl implements GoodsDao {
  // Database that every adapter and statement below is bound to; all transactions in this class
  // are opened on it.
  private final RoomDatabase __db;

  // Used by Insert and InsertMany; its INSERT OR REPLACE makes a row with an existing key
  // overwrite the stored one instead of failing.
  private final EntityInsertionAdapter<FD_Goods> __insertionAdapterOfFD_Goods;

  // Used by Remove; it matches rows on shopID and id only, so the other fields of the passed
  // object do not affect which row is deleted.
  private final EntityDeletionOrUpdateAdapter<FD_Goods> __deletionAdapterOfFD_Goods;

  // Used by Update; it binds new values to all eleven columns and binds the row key again for the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<FD_Goods> __updateAdapterOfFD_Goods;

  // Delete-by-shop statement that each call acquires and releases, letting Room reuse one compiled
  // statement across calls.
  private final SharedSQLiteStatement __preparedStmtOfRemoveGoodsInShop;

  private final SharedSQLiteStatement __preparedStmtOfRemoveALL;

  public GoodsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFD_Goods = new EntityInsertionAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 11 used by bind below, so a new
        // column must be added to both in step.
        return "INSERT OR REPLACE INTO `FD_Goods` (`shopID`,`id`,`version`,`state`,`name`,`price`,`iconPath`,`taste`,`material`,`describe`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        // Each string field is checked for null first and bound with bindNull, so a null field is
        // stored as SQL NULL.
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        // state and price are primitives, so they are bound with bindLong and need no null check.
        stmt.bindLong(4, value.state);
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindLong(6, value.price);
        if (value.iconPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.iconPath);
        }
        if (value.taste == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.taste);
        }
        if (value.material == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.material);
        }
        if (value.describe == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.describe);
        }
        if (value.tags == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.tags);
        }
      }
    };
    this.__deletionAdapterOfFD_Goods = new EntityDeletionOrUpdateAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on both shopID and id, so the same goods id under another shop stays
        // in place.
        return "DELETE FROM `FD_Goods` WHERE `shopID` = ? AND `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        // Positions follow the WHERE order: shopID is 1 and id is 2.
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
      }
    };
    this.__updateAdapterOfFD_Goods = new EntityDeletionOrUpdateAdapter<FD_Goods>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 carry the new values and 12 to 13 locate the row, both taken from
        // the same object. For example, shopID "s1" and id "g1" are bound at 1 and 2 and again at
        // 12 and 13, so only row (s1, g1) is rewritten and its key stays the same.
        return "UPDATE OR REPLACE `FD_Goods` SET `shopID` = ?,`id` = ?,`version` = ?,`state` = ?,`name` = ?,`price` = ?,`iconPath` = ?,`taste` = ?,`material` = ?,`describe` = ?,`tags` = ? WHERE `shopID` = ? AND `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FD_Goods value) {
        if (value.shopID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.shopID);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        if (value.version == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.version);
        }
        stmt.bindLong(4, value.state);
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        stmt.bindLong(6, value.price);
        if (value.iconPath == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.iconPath);
        }
        if (value.taste == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.taste);
        }
        if (value.material == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.material);
        }
        if (value.describe == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.describe);
        }
        if (value.tags == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.tags);
        }
        // The key is bound a second time for the WHERE clause, at positions 12 and 13.
        if (value.shopID == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.shopID);
        }
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.id);
        }
      }
    };
    this.__preparedStmtOfRemoveGoodsInShop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same text as the @Query on RemoveGoodsInShop, with :sid turned into a positional
        // placeholder.
        final String query = "delete from FD_Goods where shopID = ?";
        return query;
      }
    };
    this.__preparedStmtOfRemoveALL = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "delete from FD_Goods";
        return query;
      }
    };
  }

  @Override
  public void Insert(final FD_Goods ob) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFD_Goods.insert(ob);
      // Without this mark, endTransaction rolls the insert back; an exception thrown by insert
      // skips this line.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertMany(final List<FD_Goods> arr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so a failure partway through leaves none of
      // it inserted. An empty list commits without changing anything.
      __insertionAdapterOfFD_Goods.insert(arr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Remove(final FD_Goods ob) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE bound to ob's shopID and id; if no row matches, nothing changes and no
      // error is raised.
      __deletionAdapterOfFD_Goods.handle(ob);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void Update(final FD_Goods ob) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If ob's shopID and id pair matches no row, zero rows change and the transaction still
      // commits.
      __updateAdapterOfFD_Goods.handle(ob);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void RemoveGoodsInShop(final String sid) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding and released in finally after the transaction ends, so the statement
    // goes back to Room even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGoodsInShop.acquire();
    int _argIndex = 1;
    // A null sid binds SQL NULL, and shopID = NULL is never true in SQL, so nothing is deleted.
    if (sid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sid);
    }
    __db.beginTransaction();
    try {
      // Deletes every goods row of that shop; for example, sid "s1" removes (s1, g1) and (s1, g2)
      // but keeps (s2, g1).
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveGoodsInShop.release(_stmt);
    }
  }

  @Override
  public void RemoveALL() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveALL.acquire();
    __db.beginTransaction();
    try {
      // Removes every row inside one transaction; the table itself remains.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveALL.release(_stmt);
    }
  }

  @Override
  public List<FD_Goods> GetALL() {
    final String _sql = "select * from FD_Goods";
    // The second argument is the number of bind arguments, which is zero for this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop, so the mapping does not depend
      // on the column order of select *; a missing column throws here.
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<FD_Goods> _result = new ArrayList<FD_Goods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Goods _item;
        _item = new FD_Goods();
        // Checking isNull first maps SQL NULL to a Java null field.
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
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
        // state and price are read with getInt and no null check, since their fields are
        // primitive.
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _item.taste = null;
        } else {
          _item.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _item.material = null;
        } else {
          _item.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _item.describe = null;
        } else {
          _item.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, which returns the
      // query object to Room for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FD_Goods> GetShopALL(final String sid) {
    // Same row mapping as GetALL, limited to one shop's rows.
    final String _sql = "select * from FD_Goods where shopID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sid binds NULL, and shopID = NULL matches nothing, so the result is an empty list.
    if (sid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final List<FD_Goods> _result = new ArrayList<FD_Goods>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FD_Goods _item;
        _item = new FD_Goods();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _item.shopID = null;
        } else {
          _item.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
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
        _item.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.price = _cursor.getInt(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _item.iconPath = null;
        } else {
          _item.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _item.taste = null;
        } else {
          _item.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _item.material = null;
        } else {
          _item.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _item.describe = null;
        } else {
          _item.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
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
  public FD_Goods Get(final String gid) {
    // Matches on id alone, not on the shopID and id pair that Remove and Update use.
    final String _sql = "select * from FD_Goods where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopID = CursorUtil.getColumnIndexOrThrow(_cursor, "shopID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfTaste = CursorUtil.getColumnIndexOrThrow(_cursor, "taste");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final FD_Goods _result;
      // Only the first row the cursor returns is mapped; if the same id exists under several
      // shops, the other rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FD_Goods();
        if (_cursor.isNull(_cursorIndexOfShopID)) {
          _result.shopID = null;
        } else {
          _result.shopID = _cursor.getString(_cursorIndexOfShopID);
        }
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
        _result.state = _cursor.getInt(_cursorIndexOfState);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.price = _cursor.getInt(_cursorIndexOfPrice);
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _result.iconPath = null;
        } else {
          _result.iconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        if (_cursor.isNull(_cursorIndexOfTaste)) {
          _result.taste = null;
        } else {
          _result.taste = _cursor.getString(_cursorIndexOfTaste);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfDescribe)) {
          _result.describe = null;
        } else {
          _result.describe = _cursor.getString(_cursorIndexOfDescribe);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
        }
      } else {
        // When no row has this id, callers receive null rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every FD_Goods column maps directly to a string or an integer,
  // so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
