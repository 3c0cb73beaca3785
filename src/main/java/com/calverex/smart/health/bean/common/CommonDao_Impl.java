/*
 * Stores and reads CommonData rows in a SQLite table named CommonData through Room, implementing
 * the CommonDao interface. The constructor builds one insertion adapter and two reusable delete
 * statements on the shared RoomDatabase. Each public method binds its arguments to numbered
 * placeholders, runs its SQL, and copies cursor rows into new CommonData objects one field at a
 * time. Writes run inside a transaction that commits only after setTransactionSuccessful is
 * reached; reads use pooled query objects that are released in finally blocks together with their
 * cursors. Most reads filter by devId, healthType and healthCode, optionally narrowed by an
 * inclusive gmt_create range, a day or hour string, or LIMIT and OFFSET, and the time-filtered and
 * paged list reads return the newest gmt_create first.
 */
package com.calverex.smart.health.bean.common;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommonDao_Impl implements CommonDao {
  // The database that owns the connection. Every statement and query here is compiled against it,
  // and the write methods open and close their transactions on it.
  private final RoomDatabase __db;

  // Binds one CommonData into the INSERT OR REPLACE statement declared in the constructor. insert
  // passes it the whole array, so every element goes through the same bind method.
  private final EntityInsertionAdapter<CommonData> __insertionAdapterOfCommonData;

  // Cached DELETE-by-devId statement. deleteDevice acquires it and hands it back with release so
  // later calls can reuse the compiled form.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  // Cached DELETE-by-userId statement, used by deleteUser under the same acquire and release rule
  // as the devId statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  // Only builds the statement holders. createQuery is called by Room when a statement is first
  // compiled, so no SQL runs in this constructor.
  public CommonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonData = new EntityInsertionAdapter<CommonData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing row on a unique or primary key
        // constraint deletes that row and takes its place, so inserting a record with an existing
        // key overwrites it instead of failing. The column order here fixes the placeholder
        // numbers used in bind: uuid is 1, hour is 8 and gmt_modified is 11.
        return "INSERT OR REPLACE INTO `CommonData` (`uuid`,`userId`,`devId`,`healthType`,`healthCode`,`healthValue`,`day`,`hour`,`scale`,`gmt_create`,`gmt_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonData value) {
        // Each of the eight string fields, in slots 1 to 8, follows this pattern. A null is bound
        // explicitly as SQL NULL because bindString does not accept a null value.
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
        if (value.healthType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.healthType);
        }
        if (value.healthCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.healthCode);
        }
        if (value.healthValue == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.healthValue);
        }
        if (value.day == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.day);
        }
        if (value.hour == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.hour);
        }
        // The three numeric fields need no null check because they are read back as primitives.
        // scale is bound with bindLong here and read with getInt in the queries, so its stored
        // value must fit an int.
        stmt.bindLong(9, value.scale);
        stmt.bindLong(10, value.gmt_create);
        stmt.bindLong(11, value.gmt_modified);
      }
    };
    this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled with the device id each time deleteDevice runs.
        final String _query = "DELETE FROM CommonData where devId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled with the user id each time deleteUser runs.
        final String _query = "DELETE FROM CommonData where userId=?";
        return _query;
      }
    };
  }

  // Writes all given records in one transaction. If binding or executing any element throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call, so
  // either the whole array is stored or none of it is. An empty array opens and commits a
  // transaction that writes nothing. Because of OR REPLACE, two elements with the same key in one
  // call leave only the later one stored.
  @Override
  public void insert(final CommonData... hourData) {
    // Room rejects blocking DAO calls made inside a suspending transaction. The check comes first,
    // so such a call fails before any transaction or statement is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonData.insert(hourData);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs on every exit from the try block. It commits only if
      // setTransactionSuccessful was reached; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  // Removes every row whose devId equals the argument, inside its own transaction. A null devId is
  // bound as NULL, and because devId=NULL is never true in SQL, such a call deletes nothing.
  @Override
  public void deleteDevice(final String devId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement. The matching release in the finally block
    // returns it so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. That count is not passed on, so
      // the caller cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release shares the finally block with endTransaction, so the statement is returned whether
      // the delete succeeded or threw.
      __preparedStmtOfDeleteDevice.release(_stmt);
    }
  }

  // Same flow as deleteDevice, but matches userId, so it removes a user's rows regardless of their
  // devId. A null userId deletes nothing.
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  // Looks up one record by uuid and returns null when no row matches. If several rows share the
  // uuid, only the first row the cursor yields is mapped. The query has no ORDER BY, so which row
  // that is, is not fixed here. A null uuid also returns null, since uuid=NULL matches no row.
  @Override
  public CommonData loadUUidData(final String uuid) {
    final String _sql = "SELECT * FROM CommonData where uuid=?";
    // Takes a query object from Room's pool, sized for one argument. It must be handed back with
    // release, which the finally block does after closing the cursor; the object must not be used
    // after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory before it is returned, and null
    // means there is no cancellation signal. The cursor therefore stays open until the finally
    // block closes it, even if mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws an exception if one of these eleven columns is missing from the result, instead of
      // returning -1.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final CommonData _result;
      // moveToFirst returns false for an empty result, and that is the only path to a null return.
      if(_cursor.moveToFirst()) {
        _result = new CommonData();
        // Each string column is checked with isNull first, so a stored NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _result.devId = null;
        } else {
          _result.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _result.healthType = null;
        } else {
          _result.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _result.healthCode = null;
        } else {
          _result.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _result.healthValue = null;
        } else {
          _result.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _result.day = null;
        } else {
          _result.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _result.hour = null;
        } else {
          _result.hour = _cursor.getString(_cursorIndexOfHour);
        }
        // The three numeric columns are read without isNull checks because they are assigned to
        // primitive fields.
        _result.scale = _cursor.getInt(_cursorIndexOfScale);
        _result.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _result.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement goes back to the pool. Both steps run on
      // every exit, including the normal return above.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of a device's records for one health type and code, newest gmt_create first.
  // The parameter order differs from the SQL: healthType comes before healthCode and offset comes
  // before limit in the signature, while the statement expects healthCode at 2, healthType at 3,
  // limit at 4 and offset at 5. The bindings below put each value in its SQL slot. For example,
  // offset 20 and limit 10 yield the 21st to 30th newest rows.
  @Override
  public List<CommonData> loadData(final String devId, final String healthType,
      final String healthCode, final int offset, final int limit) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? order by gmt_create desc LIMIT ? OFFSET ?";
    // Five placeholders: devId, healthCode, healthType, limit, offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 4;
    // SQLite treats a negative LIMIT as no limit, so limit -1 returns every row from the offset
    // on. An offset past the last row yields an empty list.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and is closed in the finally block, the same as in the
    // single-row lookup.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      // The list is presized to the row count, so adding rows never grows the backing array. An
      // empty cursor yields an empty list, never null.
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      // Calling moveToNext from the starting position before the first row visits each row once,
      // in the newest-first order given by the ORDER BY.
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like the paged loadData above, but keeps only rows with startTime <= gmt_create <= endTime.
  // Both bounds are inclusive, so with startTime 100 and endTime 200, rows stamped exactly 100 or
  // 200 are included. If startTime exceeds endTime, the result is empty. LIMIT and OFFSET apply
  // after the range filter and the descending sort.
  @Override
  public List<CommonData> loadData(final String devId, final String healthType,
      final String healthCode, final long startTime, final long endTime, final int offset,
      final int limit) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    // The time bounds take slots 4 and 5, which moves limit and offset to slots 6 and 7. That
    // makes seven placeholders, matching the count passed to acquire.
    _argIndex = 4;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 6;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every record in the inclusive gmt_create range for one device, type and code, newest
  // first. There is no paging, so a wide range loads all matching rows into memory at once.
  @Override
  public List<CommonData> loadData(final String devId, final String healthType,
      final String healthCode, final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 4;
    // gmt_create is compared as an integer, so startTime and endTime must use the same unit and
    // epoch as the stored gmt_create values.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 5;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all of a device's records in the inclusive time range, whatever their health type or
  // code, newest first. There are three placeholders: devId at 1, startTime at 2 and endTime at 3.
  @Override
  public List<CommonData> loadData(final String devId, final long startTime, final long endTime) {
    final String _sql = "SELECT * FROM CommonData where devId=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like the three-argument range query, but keeps only rows whose healthType is one of the given
  // values. The SQL is built at call time because the number of IN placeholders equals the array
  // length. A null array throws a NullPointerException when its length is read, before any query
  // runs.
  @Override
  public List<CommonData> loadData(final String devId, final String[] healthTypeList,
      final long startTime, final long endTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM CommonData where devId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and healthType IN(");
    final int _inputSize = healthTypeList.length;
    // appendPlaceholders writes one question mark per element, separated by commas, so a
    // two-element array produces IN(?,?). An empty array writes no placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and gmt_create >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and gmt_create <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" order by gmt_create desc");
    final String _sql = _stringBuilder.toString();
    // One slot for devId, one per listed type and two for the time bounds. With two types the
    // count is 1 + 2 + 2 = 5.
    final int _argCount = 1 + _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    // The list elements take slots 2 through 1 + n, in array order. A null element binds NULL,
    // which never matches inside IN.
    _argIndex = 2;
    for (String _item : healthTypeList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The slot is computed from n, not taken from the loop counter. With n = 2, startTime goes to
    // slot 4 and endTime to slot 5, the last slot counted in _argCount.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item_1;
        _item_1 = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item_1.uuid = null;
        } else {
          _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item_1.userId = null;
        } else {
          _item_1.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item_1.devId = null;
        } else {
          _item_1.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item_1.healthType = null;
        } else {
          _item_1.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item_1.healthCode = null;
        } else {
          _item_1.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item_1.healthValue = null;
        } else {
          _item_1.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item_1.day = null;
        } else {
          _item_1.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item_1.hour = null;
        } else {
          _item_1.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item_1.scale = _cursor.getInt(_cursorIndexOfScale);
        _item_1.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item_1.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the record of one device, type and code stamped with exactly this gmt_create, or returns
  // null when there is none. Only the first matching row is mapped, so if several rows share these
  // four values the rest are ignored. As in the list queries, healthType and healthCode arrive in
  // the opposite order to their slots and are bound to slots 3 and 2.
  @Override
  public CommonData loadData(final String devId, final String healthType, final String healthCode,
      final long gmt_create) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? and gmt_create=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 4;
    // The timestamp must equal the stored value exactly; this is an equality test, not a range.
    _statement.bindLong(_argIndex, gmt_create);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final CommonData _result;
      // An empty result skips building an object and returns null.
      if(_cursor.moveToFirst()) {
        _result = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _result.devId = null;
        } else {
          _result.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _result.healthType = null;
        } else {
          _result.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _result.healthCode = null;
        } else {
          _result.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _result.healthValue = null;
        } else {
          _result.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _result.day = null;
        } else {
          _result.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _result.hour = null;
        } else {
          _result.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _result.scale = _cursor.getInt(_cursorIndexOfScale);
        _result.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _result.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of a device's records of a single health type whose healthCode is any of the
  // listed codes, newest first. The IN list is sized at call time, so its placeholders sit between
  // devId and the fixed trailing slots. With three codes, devId is 1, the codes are 2 to 4,
  // healthType is 5, limit is 6 and offset is 7.
  @Override
  public List<CommonData> loadListData(final String devId, final String healthType,
      final String[] healthCodeList, final int offset, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM CommonData where devId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and healthCode IN(");
    final int _inputSize = healthCodeList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and healthType=");
    _stringBuilder.append("?");
    _stringBuilder.append(" order by gmt_create desc LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot for devId, n for the codes and three for healthType, limit and offset. With three
    // codes that is 7.
    final int _argCount = 1 + _inputSize + 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    for (String _item : healthCodeList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Computed as 1 + n + 1, so healthType lands right after the last code. The next two slots
    // shift limit and offset by the same n.
    _argIndex = 1 + _inputSize + 1;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 2 + _inputSize + 1;
    // limit is bound before offset because the SQL reads LIMIT ? OFFSET ?, even though the
    // parameters arrive as offset, then limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3 + _inputSize + 1;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item_1;
        _item_1 = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item_1.uuid = null;
        } else {
          _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item_1.userId = null;
        } else {
          _item_1.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item_1.devId = null;
        } else {
          _item_1.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item_1.healthType = null;
        } else {
          _item_1.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item_1.healthCode = null;
        } else {
          _item_1.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item_1.healthValue = null;
        } else {
          _item_1.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item_1.day = null;
        } else {
          _item_1.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item_1.hour = null;
        } else {
          _item_1.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item_1.scale = _cursor.getInt(_cursorIndexOfScale);
        _item_1.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item_1.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all records of one device, type and code whose day column exactly equals the given
  // string. There is no ORDER BY, so the row order is whatever SQLite returns. The match is plain
  // text equality, so the day string must be written in the same format as the stored values. A
  // null day matches nothing.
  @Override
  public List<CommonData> loadDayData(final String devId, final String healthType,
      final String healthCode, final String day) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? and day=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 4;
    // day is the fourth placeholder and is bound as text, so no date parsing or normalising
    // happens in this query.
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as loadDayData, but matches the hour column by exact text equality instead of day. A null
  // hour matches nothing, and the rows come back in no fixed order.
  @Override
  public List<CommonData> loadHourData(final String devId, final String healthType,
      final String healthCode, final String hour) {
    final String _sql = "SELECT * FROM CommonData where devId=? and healthCode=? and healthType=? and hour=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (healthCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthCode);
    }
    _argIndex = 3;
    if (healthType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, healthType);
    }
    _argIndex = 4;
    if (hour == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hour);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
      final int _cursorIndexOfHealthValue = CursorUtil.getColumnIndexOrThrow(_cursor, "healthValue");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      // Each matching row becomes a new CommonData, so the caller owns the returned list and its
      // objects.
      final List<CommonData> _result = new ArrayList<CommonData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommonData _item;
        _item = new CommonData();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfHealthType)) {
          _item.healthType = null;
        } else {
          _item.healthType = _cursor.getString(_cursorIndexOfHealthType);
        }
        if (_cursor.isNull(_cursorIndexOfHealthCode)) {
          _item.healthCode = null;
        } else {
          _item.healthCode = _cursor.getString(_cursorIndexOfHealthCode);
        }
        if (_cursor.isNull(_cursorIndexOfHealthValue)) {
          _item.healthValue = null;
        } else {
          _item.healthValue = _cursor.getString(_cursorIndexOfHealthValue);
        }
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _item.day = null;
        } else {
          _item.day = _cursor.getString(_cursorIndexOfDay);
        }
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _item.hour = null;
        } else {
          _item.hour = _cursor.getString(_cursorIndexOfHour);
        }
        _item.scale = _cursor.getInt(_cursorIndexOfScale);
        _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose uuid is in the array, in one transaction. Unlike deleteDevice and
  // deleteUser, the statement is compiled fresh on each call through compileStatement rather than
  // cached, because its text depends on the array length. A three-element array yields IN(?,?,?).
  // A null array throws when its length is read.
  @Override
  public void deleteUUid(final String[] uuid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM CommonData where uuid IN(");
    final int _inputSize = uuid.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The compiled statement belongs to this call only. No other method shares it, so there is no
    // acquire or release step.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements bind to slots 1 through n. A null element binds NULL and removes nothing. Duplicate
    // uuids in the array do no harm, since IN matches the same rows either way.
    for (String _item : uuid) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction, so all matching rows are removed together or,
      // if execution throws, none are.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reports the type converters this DAO needs. The list is empty because every column maps
  // straight to a String or to a number read with getInt or getLong.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
