/*
 * Implements the per-day scale queries on table ScaleDayData through a RoomDatabase. The
 * constructor builds an insertion adapter and an update adapter, and each binds all nine columns
 * of a ScaleDayData in one fixed order. Insert, update and both deletes run inside a transaction
 * that rolls back if any statement throws. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, maps columns by name into new ScaleDayData objects, and closes the cursor and
 * releases the query in finally. A null string argument is bound as SQL NULL, and because `= NULL`
 * is never true in SQL, such a call matches no rows.
 */
package com.calverex.smart.health.bean.scale;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleDayDao_Impl implements ScaleDayDao {
  // Shared by both adapters and every method; each write opens its transaction on it, so a failing
  // batch leaves no partial change.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScaleDayData> __insertionAdapterOfScaleDayData;

  private final EntityDeletionOrUpdateAdapter<ScaleDayData> __updateAdapterOfScaleDayData;

  // Both adapters are built once per DAO and kept in final fields for every later insert and
  // update call.
  public ScaleDayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScaleDayData = new EntityInsertionAdapter<ScaleDayData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row clashes with a stored one on a unique
        // column, such as its key, the stored row is deleted and this one is written instead of
        // the insert throwing.
        return "INSERT OR REPLACE INTO `ScaleDayData` (`uuid`,`userId`,`devId`,`weight`,`body_r`,`day`,`status`,`gmt_create`,`gmt_modified`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScaleDayData value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.devId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.devId);
        }
        stmt.bindDouble(4, value.weight);
        stmt.bindDouble(5, value.body_r);
        if (value.day == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.day);
        }
        stmt.bindLong(7, value.status);
        stmt.bindLong(8, value.gmt_create);
        stmt.bindLong(9, value.gmt_modified);
      }
    };
    this.__updateAdapterOfScaleDayData = new EntityDeletionOrUpdateAdapter<ScaleDayData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and throws on a constraint violation; the target row
        // is chosen by its stored uuid.
        return "UPDATE OR ABORT `ScaleDayData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`weight` = ?,`body_r` = ?,`day` = ?,`status` = ?,`gmt_create` = ?,`gmt_modified` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScaleDayData value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userId);
        }
        if (value.devId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.devId);
        }
        stmt.bindDouble(4, value.weight);
        stmt.bindDouble(5, value.body_r);
        if (value.day == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.day);
        }
        stmt.bindLong(7, value.status);
        stmt.bindLong(8, value.gmt_create);
        stmt.bindLong(9, value.gmt_modified);
        // The WHERE parameter takes the same uuid as parameter 1, so the row keeps its uuid. An
        // object whose uuid matches no row changes nothing and raises no error.
        if (value.uuid == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final ScaleDayData... data) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item goes in under one transaction. If any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole batch, including items already written.
      __insertionAdapterOfScaleDayData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ScaleDayData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per item; a failure on any item rolls back the others
      // in this call.
      __updateAdapterOfScaleDayData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScaleDayData loadDayData(final String userId, final String devId, final String day) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM ScaleDayData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append(" LIMIT 1");
    // acquire sizes the bind slots from this count, so it must equal the number of placeholders in
    // the SQL, here three.
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    if (day == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, day);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Column positions are looked up by name once, so they stay correct whatever order SELECT *
      // returns; a missing column throws IllegalArgumentException here instead of giving wrong
      // values later.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_weight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOf_body_r = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final ScaleDayData _result;
      if (_cursor.moveToFirst()) {
        final ScaleDayData _item = new ScaleDayData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        // Numeric columns are read with no null check, so a NULL stored there comes back as 0.
        _item.weight = _cursor.getFloat(_cursorIndexOf_weight);
        _item.body_r = _cursor.getFloat(_cursorIndexOf_body_r);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<ScaleDayData> loadData(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM ScaleDayData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    _sql.append(" ORDER BY gmt_create ASC");
    final int _argCount = 1 + 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex++;
    _stmt.bindLong(_argIndex, endTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_weight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOf_body_r = CursorUtil.getColumnIndexOrThrow(_cursor, "body_r");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      // Presized to the row count. The loop adds one object per row, so no matches yields an empty
      // list, never null.
      final List<ScaleDayData> _result = new ArrayList<ScaleDayData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDayData _item = new ScaleDayData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.weight = _cursor.getFloat(_cursorIndexOf_weight);
        _item.body_r = _cursor.getFloat(_cursorIndexOf_body_r);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public void deleteDay(final String userId, final String day) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM ScaleDayData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append("");
    // A fresh statement is compiled on each call; it is bound by position and then executed inside
    // its own transaction.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (day == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, day);
    }
    _argIndex++;
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM ScaleDayData WHERE userId = ");
    _sql.append("?");
    _sql.append("");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The list is empty because every column maps to a String or a primitive, so no type converter
  // is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
