/*
 * Implements OxiAvgDao on a RoomDatabase. The two write adapters are built once in the
 * constructor; reads and deletes build their SQL on each call. Each write runs inside a
 * transaction. Each query binds its arguments by position in SQL order, using SQL NULL for null
 * strings. Query rows are copied field by field from a cursor into new OxiAvgData objects. The
 * cursor and pooled statement are released in finally blocks.
 */
package com.calverex.smart.health.bean.oxi;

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
public final class OxiAvgDao_Impl implements OxiAvgDao {
  // Database shared by every method; it supplies transactions, compiled statements and query
  // execution.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OxiAvgData> __insertionAdapterOfOxiAvgData;

  private final EntityDeletionOrUpdateAdapter<OxiAvgData> __updateAdapterOfOxiAvgData;

  public OxiAvgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must match the column list in the INSERT text exactly. Parameter 1 is
    // uuid and parameter 11 is measureTime.
    this.__insertionAdapterOfOxiAvgData = new EntityInsertionAdapter<OxiAvgData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides on a unique key replaces the old row instead of
        // failing. Inserting the same uuid twice therefore leaves only the second row.
        return "INSERT OR REPLACE INTO `OxiAvgData` (`uuid`,`userId`,`devId`,`spo2`,`pr`,`rr`,`pi`,`day`,`status`,`gmt_modified`,`measureTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OxiAvgData value) {
        // bindString does not accept null, so each nullable string column takes this branch. A
        // null field is stored as SQL NULL.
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
        // The four readings go through bindDouble, and loadDayData and loadData read them back
        // with getFloat.
        stmt.bindDouble(4, value.spo2);
        stmt.bindDouble(5, value.pr);
        stmt.bindDouble(6, value.rr);
        stmt.bindDouble(7, value.pi);
        if (value.day == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.day);
        }
        // The int status is widened to long for bindLong, so no value is lost.
        stmt.bindLong(9, value.status);
        stmt.bindLong(10, value.gmt_modified);
        stmt.bindLong(11, value.measureTime);
      }
    };
    this.__updateAdapterOfOxiAvgData = new EntityDeletionOrUpdateAdapter<OxiAvgData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT rolls back only this statement on a constraint conflict and throws. Earlier
        // items of the same batch stay pending in the surrounding transaction.
        return "UPDATE OR ABORT `OxiAvgData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`spo2` = ?,`pr` = ?,`rr` = ?,`pi` = ?,`day` = ?,`status` = ?,`gmt_modified` = ?,`measureTime` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OxiAvgData value) {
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
        stmt.bindDouble(4, value.spo2);
        stmt.bindDouble(5, value.pr);
        stmt.bindDouble(6, value.rr);
        stmt.bindDouble(7, value.pi);
        if (value.day == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.day);
        }
        stmt.bindLong(9, value.status);
        stmt.bindLong(10, value.gmt_modified);
        stmt.bindLong(11, value.measureTime);
        // Parameter 12 feeds the WHERE clause and comes from the same uuid field as parameter 1.
        // This adapter can therefore rewrite any column of a row except its identity.
        if (value.uuid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.uuid);
        }
      }
    };
  }

  // All items share one transaction. If any bind or insert throws, setTransactionSuccessful is
  // skipped, endTransaction rolls the whole batch back, and the exception propagates.
  @Override
  public void insert(final OxiAvgData... data) {
    // Room's check that this blocking call is not made inside a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOxiAvgData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OxiAvgData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per item. An item whose uuid matches no row changes
      // nothing and raises no error. The affected-row count it returns is discarded.
      __updateAdapterOfOxiAvgData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row that matches user, device and day, or null when none matches; LIMIT 1
  // hides any duplicates.
  @Override
  public OxiAvgData loadDayData(final String userId, final String devId, final String day) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append(" LIMIT 1");
    final int _argCount = 1 + 1 + 1;
    // The statement comes from Room's pool and must be returned with release. The finally block
    // does this even when the cursor read throws.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    // In SQL, "userId = NULL" is never true. A null userId, devId or day therefore matches no row
    // rather than rows with null columns.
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
    // The false argument means the cursor is not copied into a window first. Rows are read
    // straight from the query, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Each index is resolved by column name and throws if the column is absent, so a schema
      // mismatch fails loudly instead of reading the wrong field.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_spo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spo2");
      final int _cursorIndexOf_pr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOf_rr = CursorUtil.getColumnIndexOrThrow(_cursor, "rr");
      final int _cursorIndexOf_pi = CursorUtil.getColumnIndexOrThrow(_cursor, "pi");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final OxiAvgData _result;
      if (_cursor.moveToFirst()) {
        final OxiAvgData _item = new OxiAvgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        // getFloat returns 0 for a NULL cell, so a missing reading comes back as 0 rather than as
        // an absent value.
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.measureTime = _cursor.getLong(_cursorIndexOf_measureTime);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // BETWEEN includes both ends. With startTime 100 and endTime 200, rows with measureTime 100 and
  // 200 are returned. If startTime is greater than endTime, the result is an empty list, never
  // null.
  @Override
  public List<OxiAvgData> loadData(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND measureTime BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    // Rows come back oldest measureTime first, so callers can plot them in order without sorting.
    _sql.append(" ORDER BY measureTime ASC");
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
      final int _cursorIndexOf_spo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spo2");
      final int _cursorIndexOf_pr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOf_rr = CursorUtil.getColumnIndexOrThrow(_cursor, "rr");
      final int _cursorIndexOf_pi = CursorUtil.getColumnIndexOrThrow(_cursor, "pi");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      // The list is presized to the cursor's row count, so no reallocation is needed while
      // copying.
      final List<OxiAvgData> _result = new ArrayList<OxiAvgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OxiAvgData _item = new OxiAvgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.measureTime = _cursor.getLong(_cursorIndexOf_measureTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Removes every row of the user on that day across all devices, since devId is not part of the
  // filter.
  @Override
  public void deleteDay(final String userId, final String day) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM OxiAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append("");
    // Unlike the queries, this statement is compiled fresh on each call rather than taken from a
    // pool.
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
    // The delete runs in its own transaction, which commits only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all of the user's rows for every device and day in one statement. A null userId
  // deletes nothing.
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM OxiAvgData WHERE userId = ");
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

  // Room calls this when wiring the DAO. The list is empty because every bound column is a string
  // or a primitive, so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
