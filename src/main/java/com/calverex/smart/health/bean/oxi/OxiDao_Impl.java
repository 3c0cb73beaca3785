/*
 * Runs each OxiDao operation against SQLite through the RoomDatabase passed to the constructor.
 * Reads build a SELECT with placeholders, bind the arguments in placeholder order with null
 * strings bound as SQL NULL, map each cursor row onto a new OxiData by column name, and in a
 * finally block close the cursor and release the pooled query. Writes (insert and the two deletes)
 * run inside a transaction that commits only if the statement returns without throwing. Every
 * method runs synchronously on the calling thread.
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

/**
 * Holds only the database and two statement adapters, all set once in the constructor and never
 * reassigned; each query method acquires and frees its own statement per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OxiDao_Impl implements OxiDao {
  // Database that every query and transaction goes through; the write methods use its begin,
  // mark-successful and end transaction calls as a bracket.
  private final RoomDatabase __db;

  // Writes OxiData rows with INSERT OR REPLACE, binding all thirteen columns; the insert method is
  // its only user below.
  private final EntityInsertionAdapter<OxiData> __insertionAdapterOfOxiData;

  // Overwrites the row whose uuid matches the entity's uuid; UPDATE OR ABORT makes a constraint
  // conflict fail the statement instead of replacing other rows.
  private final EntityDeletionOrUpdateAdapter<OxiData> __updateAdapterOfOxiData;

  // Builds both adapters once per DAO instance; each binds an OxiData onto the SQL returned by its
  // createQuery.
  public OxiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOxiData = new EntityInsertionAdapter<OxiData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that collides with an existing one on a uniqueness constraint
        // removes that row first, so inserting the same key again overwrites instead of throwing.
        // The column order here fixes bind positions 1 to 13 below.
        return "INSERT OR REPLACE INTO `OxiData` (`uuid`,`userId`,`devId`,`spo2`,`pr`,`rr`,`pi`,`plethysmogram`,`day`,`ext_info`,`status`,`gmt_modified`,`measureTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OxiData value) {
        // Bind positions must follow the column order in createQuery; a null string goes through
        // bindNull so the column stores SQL NULL.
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
        // Float fields are widened to double for binding; the loads read them back with getFloat,
        // so each stored value returns as the same float.
        stmt.bindDouble(4, value.spo2);
        stmt.bindDouble(5, value.pr);
        stmt.bindDouble(6, value.rr);
        stmt.bindDouble(7, value.pi);
        if (value.plethysmogram == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.plethysmogram);
        }
        if (value.day == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.day);
        }
        if (value.ext_info == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ext_info);
        }
        // The int status and the two long fields are bound as 64-bit integers; status is narrowed
        // back with getInt on load.
        stmt.bindLong(11, value.status);
        stmt.bindLong(12, value.gmt_modified);
        stmt.bindLong(13, value.measureTime);
      }
    };
    this.__updateAdapterOfOxiData = new EntityDeletionOrUpdateAdapter<OxiData>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: thirteen for the SET list in the same order as the insert, plus
        // the uuid in the WHERE clause that picks the row to overwrite.
        return "UPDATE OR ABORT `OxiData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`spo2` = ?,`pr` = ?,`rr` = ?,`pi` = ?,`plethysmogram` = ?,`day` = ?,`ext_info` = ?,`status` = ?,`gmt_modified` = ?,`measureTime` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OxiData value) {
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
        if (value.plethysmogram == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.plethysmogram);
        }
        if (value.day == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.day);
        }
        if (value.ext_info == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ext_info);
        }
        stmt.bindLong(11, value.status);
        stmt.bindLong(12, value.gmt_modified);
        stmt.bindLong(13, value.measureTime);
        // Position 14 binds the uuid again for the WHERE clause; a null uuid matches no row, since
        // NULL = NULL is not true in SQL.
        if (value.uuid == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final OxiData... data) {
    // The whole varargs batch goes into one transaction: if any row fails, endTransaction runs
    // without the success flag and every row of the batch is rolled back. An empty array commits
    // an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOxiData.insert(data);
      // Reached only if every row was inserted without throwing; this flag is what lets
      // endTransaction commit.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths, committing or rolling back according to the flag, so no transaction is
      // left open after an exception.
      __db.endTransaction();
    }
  }

  // Returns the first row whose uuid equals the argument, or null when none matches; LIMIT 1 caps
  // the result at one row.
  @Override
  public OxiData loadUUidData(final String uuid) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE uuid = ");
    _sql.append("?");
    _sql.append(" LIMIT 1");
    final int _argCount = 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL, and uuid = NULL is never true, so the method then returns
    // null.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex++;
    // Checks that this blocking query is not being run from inside a suspending transaction before
    // the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if the
      // result lacks a column, so a schema mismatch surfaces as an exception instead of shifted
      // fields.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_spo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spo2");
      final int _cursorIndexOf_pr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOf_rr = CursorUtil.getColumnIndexOrThrow(_cursor, "rr");
      final int _cursorIndexOf_pi = CursorUtil.getColumnIndexOrThrow(_cursor, "pi");
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final OxiData _result;
      // moveToFirst is false on an empty cursor, which produces the null result.
      if (_cursor.moveToFirst()) {
        final OxiData _item = new OxiData();
        // String columns are checked with isNull so SQL NULL maps to a null field instead of being
        // read as text.
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Matches user, device and measureTime exactly and returns one row or null; a null userId or
  // devId matches nothing, and with several matches LIMIT 1 takes one with no ORDER BY to decide
  // which.
  @Override
  public OxiData loadTimeData(final String userId, final String devId, final long measureTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND measureTime = ");
    _sql.append("?");
    _sql.append(" LIMIT 1");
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
    // measureTime is bound as a long, so the match is on the exact stored integer, not a range.
    _stmt.bindLong(_argIndex, measureTime);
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
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final OxiData _result;
      if (_cursor.moveToFirst()) {
        final OxiData _item = new OxiData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Returns one page of a user's rows across every device, newest measureTime first.
  @Override
  public List<OxiData> loadData(final String userId, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE userId = ");
    _sql.append("?");
    // SQLite reads LIMIT a, b as offset a then row count b, which is why offset is bound before
    // limit; with offset 20 and limit 10 this returns the 21st to 30th newest rows.
    _sql.append(" ORDER BY measureTime DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, offset);
    _argIndex++;
    // A negative limit lets SQLite return every row after the offset, and limit 0 returns an empty
    // list.
    _stmt.bindLong(_argIndex, limit);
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
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      // Presized to the cursor's row count so the list does not grow while filling; no rows gives
      // an empty list, never null.
      final List<OxiData> _result = new ArrayList<OxiData>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while (_cursor.moveToNext()) {
        final OxiData _item = new OxiData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Returns every row for one user and device whose measureTime lies in the inclusive range,
  // newest first, with no paging.
  @Override
  public List<OxiData> loadData(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    // BETWEEN includes both ends: with startTime 1000 and endTime 2000, rows at exactly 1000 and
    // 2000 are returned; if startTime is greater than endTime nothing matches.
    _sql.append(" AND measureTime BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    _sql.append(" ORDER BY measureTime DESC");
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
    // Bind order must follow placeholder order: user, device, start, then end.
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
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final List<OxiData> _result = new ArrayList<OxiData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OxiData _item = new OxiData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Paged form of the range query above, with the same filter and newest-first order; count gives
  // the total it pages through.
  @Override
  public List<OxiData> loadData(final String userId, final String devId, final long startTime, final long endTime, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND measureTime BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    // Same offset-then-count form as the user-only page query: position 5 takes offset and
    // position 6 takes limit.
    _sql.append(" ORDER BY measureTime DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1 + 1 + 1 + 1 + 1 + 1;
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
    _stmt.bindLong(_argIndex, offset);
    _argIndex++;
    _stmt.bindLong(_argIndex, limit);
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
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final List<OxiData> _result = new ArrayList<OxiData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OxiData _item = new OxiData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Counts rows under the same user, device and inclusive time filter as the two range loads, so
  // it gives the total they page through; 45 rows with limit 20 means pages at offsets 0, 20 and
  // 40.
  @Override
  public int count(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT COUNT(*) FROM OxiData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND measureTime BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    _sql.append("");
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
      int _result;
      // COUNT(*) yields one row whenever the query succeeds, so the zero fallback only covers an
      // empty cursor; the count is column 0 because nothing else is selected.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns all rows for a user and device whose day column equals the given string, oldest first,
  // unlike the other list queries, which sort newest first.
  @Override
  public List<OxiData> loadDayData(final String userId, final String devId, final String day) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM OxiData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    // Matching is plain string equality, so the caller's day string must have exactly the stored
    // format; a null day matches nothing.
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append(" ORDER BY measureTime ASC");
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
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_spo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "spo2");
      final int _cursorIndexOf_pr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOf_rr = CursorUtil.getColumnIndexOrThrow(_cursor, "rr");
      final int _cursorIndexOf_pi = CursorUtil.getColumnIndexOrThrow(_cursor, "pi");
      final int _cursorIndexOf_plethysmogram = CursorUtil.getColumnIndexOrThrow(_cursor, "plethysmogram");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_measureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTime");
      final List<OxiData> _result = new ArrayList<OxiData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OxiData _item = new OxiData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.spo2 = _cursor.getFloat(_cursorIndexOf_spo2);
        _item.pr = _cursor.getFloat(_cursorIndexOf_pr);
        _item.rr = _cursor.getFloat(_cursorIndexOf_rr);
        _item.pi = _cursor.getFloat(_cursorIndexOf_pi);
        _item.plethysmogram = _cursor.isNull(_cursorIndexOf_plethysmogram) ? null : _cursor.getString(_cursorIndexOf_plethysmogram);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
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

  // Deletes every row whose uuid equals the argument inside a transaction; a null uuid deletes
  // nothing, and the number of deleted rows is not returned.
  @Override
  public void deleteUUid(final String uuid) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM OxiData WHERE uuid = ");
    _sql.append("?");
    _sql.append("");
    // Unlike the reads, each delete compiles its statement on the database instead of taking one
    // from the RoomSQLiteQuery pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.beginTransaction();
    try {
      // Deleting zero rows is not an error; only a thrown exception skips the success flag and
      // rolls back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row for the user across all devices in one transaction, so a failure part way
  // through leaves all of them in place.
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM OxiData WHERE userId = ");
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

  // Reports that no type converters are needed: every mapped field is a String or a primitive
  // bound directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
