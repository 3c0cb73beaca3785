/*
 * Runs the SQL behind BpgDao on the table BpgData. Single-row lookups return null when nothing
 * matches, counts fall back to 0, lists come back empty rather than null, and writes run inside a
 * transaction. The constructor prepares a reusable insert-or-replace adapter and an update-by-uuid
 * adapter, and both bind the fourteen columns of BpgData in one fixed order. Each read binds its
 * arguments in placeholder order into a query from Room's pool, maps the cursor by column name,
 * and frees the cursor and query in a finally block. Paged lists are newest first; range and day
 * lists are oldest first.
 */
package com.calverex.smart.health.bean.bpg;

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
public final class BpgDao_Impl implements BpgDao {
  // The database that all statements and both adapters use.
  private final RoomDatabase __db;

  // Inserts whole rows; OR REPLACE means an entity that conflicts with an existing key overwrites
  // the old row instead of failing.
  private final EntityInsertionAdapter<BpgData> __insertionAdapterOfBpgData;

  // Rewrites all fourteen columns of the row whose uuid equals the entity's uuid.
  private final EntityDeletionOrUpdateAdapter<BpgData> __updateAdapterOfBpgData;

  public BpgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBpgData = new EntityInsertionAdapter<BpgData>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders in column order; bind must fill positions 1 to 14 to match. A new
        // column therefore needs a change here, in bind and in the update adapter.
        return "INSERT OR REPLACE INTO `BpgData` (`uuid`,`userId`,`devId`,`sys`,`dia`,`pulse`,`bpLevel`,`arr`,`remark`,`day`,`ext_info`,`status`,`gmt_modified`,`gmt_create`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpgData value) {
        // Each string field becomes SQL NULL when null; int and long fields are bound directly as
        // numbers.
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
        stmt.bindLong(4, value.sys);
        stmt.bindLong(5, value.dia);
        stmt.bindLong(6, value.pulse);
        if (value.bpLevel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.bpLevel);
        }
        // Positions follow the column list above (7 bpLevel, 8 arr, 9 remark), so reordering one
        // side without the other puts values into the wrong columns with no error.
        stmt.bindLong(8, value.arr);
        if (value.remark == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remark);
        }
        if (value.day == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.day);
        }
        if (value.ext_info == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ext_info);
        }
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.gmt_modified);
        // gmt_modified and gmt_create are bound as stored longs; no time conversion happens here.
        stmt.bindLong(14, value.gmt_create);
      }
    };
    this.__updateAdapterOfBpgData = new EntityDeletionOrUpdateAdapter<BpgData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes this statement on a constraint error and raises it; update then leaves
        // its transaction unmarked, so the whole batch is rolled back.
        return "UPDATE OR ABORT `BpgData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`sys` = ?,`dia` = ?,`pulse` = ?,`bpLevel` = ?,`arr` = ?,`remark` = ?,`day` = ?,`ext_info` = ?,`status` = ?,`gmt_modified` = ?,`gmt_create` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpgData value) {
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
        stmt.bindLong(4, value.sys);
        stmt.bindLong(5, value.dia);
        stmt.bindLong(6, value.pulse);
        if (value.bpLevel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.bpLevel);
        }
        stmt.bindLong(8, value.arr);
        if (value.remark == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remark);
        }
        if (value.day == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.day);
        }
        if (value.ext_info == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ext_info);
        }
        stmt.bindLong(12, value.status);
        stmt.bindLong(13, value.gmt_modified);
        stmt.bindLong(14, value.gmt_create);
        // Parameter 15 is the WHERE uuid. SET writes the same uuid back, so the key never changes
        // here, and an entity whose uuid is not in the table updates nothing.
        if (value.uuid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final BpgData... data) {
    // Throws if called inside a suspending Room transaction, before any write starts.
    __db.assertNotSuspendingTransaction();
    // All rows of one call share one transaction, so a failure on any row leaves none of them
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBpgData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and exception; without setTransactionSuccessful it rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BpgData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each element by its uuid; the total of changed rows that handleMultiple yields is
      // dropped.
      __updateAdapterOfBpgData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds a measurement by device and exact gmt_create, without looking at userId. For example,
  // devId "d1" with gmt_create 1500 matches only a row stored with exactly 1500, not 1499. It
  // returns null when nothing matches, and also when devId is null, because NULL equals nothing in
  // SQL.
  @Override
  public BpgData loadData(final String devId, final long gmt_create) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create = ");
    _sql.append("?");
    // With no ORDER BY, LIMIT 1 returns one of several matching rows in no defined order.
    _sql.append(" LIMIT 1");
    final int _argCount = 1 + 1;
    // Borrows a two-argument query from Room's pool; release in finally gives it back.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    // The long is compared with gmt_create as an integer, so both must be in the same unit.
    _stmt.bindLong(_argIndex, gmt_create);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, and the cursor is read directly rather than copied.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Lookups by column name keep the mapping independent of the column order of SELECT *; a
      // renamed column throws here before any row is read.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final BpgData _result;
      // An empty result skips the mapping and yields null.
      if (_cursor.moveToFirst()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed on every path out of the try.
      _cursor.close();
      _stmt.release();
    }
  }

  // Loads one measurement by its uuid, or returns null; a null uuid is bound as NULL and matches
  // nothing.
  @Override
  public BpgData loadUUidData(final String uuid) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE uuid = ");
    _sql.append("?");
    _sql.append(" LIMIT 1");
    final int _argCount = 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The same fourteen name lookups as the other reads; each field is filled from the column of
      // the same name.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final BpgData _result;
      if (_cursor.moveToFirst()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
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

  // Counts all measurements of one user on one device; a null userId or devId gives 0.
  @Override
  public int count(final String userId, final String devId) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT COUNT(*) FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1 + 1;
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // COUNT(*) yields exactly one row even when nothing matches, so the else branch is only a
      // fallback. getInt(0) reads that single unnamed column.
      int _result;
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

  // Counts measurements whose gmt_create lies between startTime and endTime, both ends included.
  // For 1000 to 2000, rows at 1000 and 2000 both count, and startTime above endTime gives 0. The
  // condition matches the ranged page query, so it gives the total those pages split.
  @Override
  public int count(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT COUNT(*) FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create BETWEEN ");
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

  // Returns one page of a user's measurements on a device, newest first.
  @Override
  public List<BpgData> loadData(final String userId, final String devId, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    // SQLite reads LIMIT a, b as offset a and then row count b, so offset is bound before limit.
    // With offset 20 and limit 10 the call returns the 21st to 30th newest rows. Limit 0 gives an
    // empty list, and a negative limit means no upper bound.
    _sql.append(" ORDER BY gmt_create DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1 + 1 + 1 + 1;
    // Four arguments in placeholder order: user, device, offset, limit.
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
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      // Sized to the row count up front; a page past the end is an empty list, never null.
      final List<BpgData> _result = new ArrayList<BpgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Uses the same paging as the overload above, but only over rows whose gmt_create is within the
  // inclusive range. The four-argument count with the same bounds gives the total these pages
  // split.
  @Override
  public List<BpgData> loadData(final String userId, final String devId, final long startTime, final long endTime, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    // Ordering is applied before the offset, so pages stay aligned only while no newer rows are
    // added between calls.
    _sql.append(" ORDER BY gmt_create DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    // Six placeholders, bound below in this order: user, device, start, end, offset, limit.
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
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      // Rows arrive newest first and are added in that order, so index 0 holds the latest
      // gmt_create of the page.
      final List<BpgData> _result = new ArrayList<BpgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns every measurement of a user and device in the inclusive time range, oldest first and
  // without paging, so the list grows with the length of the range.
  @Override
  public List<BpgData> loadTimeData(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    // Ascending order, unlike the paged queries, so the earliest reading in the range comes first.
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
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final List<BpgData> _result = new ArrayList<BpgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns a user's measurements on a device whose day text equals day exactly, oldest first;
  // there is no prefix matching, and a null day matches nothing.
  @Override
  public List<BpgData> loadDayData(final String userId, final String devId, final String day) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append(" ORDER BY gmt_create ASC");
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    // Binding follows the placeholder order: user, device, day.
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
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_bpLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "bpLevel");
      final int _cursorIndexOf_arr = CursorUtil.getColumnIndexOrThrow(_cursor, "arr");
      final int _cursorIndexOf_remark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_ext_info = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final List<BpgData> _result = new ArrayList<BpgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgData _item = new BpgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.bpLevel = _cursor.isNull(_cursorIndexOf_bpLevel) ? null : _cursor.getString(_cursorIndexOf_bpLevel);
        _item.arr = _cursor.getInt(_cursorIndexOf_arr);
        _item.remark = _cursor.isNull(_cursorIndexOf_remark) ? null : _cursor.getString(_cursorIndexOf_remark);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.ext_info = _cursor.isNull(_cursorIndexOf_ext_info) ? null : _cursor.getString(_cursorIndexOf_ext_info);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Deletes every row whose uuid is in the array, using one statement. The IN list gets one
  // placeholder per element, so three uuids build IN (?,?,?). A null array throws
  // NullPointerException at uuids.length, a null element matches nothing, and a very long array
  // can exceed SQLite's limit on bound parameters.
  @Override
  public void deleteUUid(final String[] uuids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM BpgData WHERE uuid IN (");
    // Writes uuids.length comma-separated question marks into the SQL, matching the binds below
    // one to one.
    StringUtil.appendPlaceholders(_sql, uuids.length);
    _sql.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql.toString());
    int _argIndex = 1;
    // Binds elements from position 1 in array order; duplicates are harmless because IN matches
    // each row once.
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction; only the delete runs inside it.
    __db.beginTransaction();
    try {
      // Uuids with no row are skipped; the count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every measurement of the user on all devices; a null userId deletes nothing.
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM BpgData WHERE userId = ");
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

  // No type converters are needed, because every field is a String, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
