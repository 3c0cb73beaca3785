/*
 * Stores and reads SportData rows through the RoomDatabase given to the constructor. Insertion
 * runs the prepared INSERT OR REPLACE adapter inside one transaction, and the constructor also
 * prepares an update adapter keyed by uuid. Each read builds SQL with ? placeholders and acquires
 * a pooled query. It binds devId first, then any sportType values, offset and limit in placeholder
 * order. It then maps the cursor to SportData objects or a count before closing the cursor and
 * releasing the query. Lists come back newest first by startTime and are paged with offset and
 * limit.
 */
package com.calverex.smart.health.bean.watch;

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
public final class SportDao_Impl implements SportDao {
  // Database each method runs on; insert() opens its transaction here and every read hands it to
  // DBUtil.query.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insert() call.
  private final EntityInsertionAdapter<SportData> __insertionAdapterOfSportData;

  // UPDATE statement plus binder that rewrites all fourteen columns of the row whose uuid matches
  // the entity's uuid.
  private final EntityDeletionOrUpdateAdapter<SportData> __updateAdapterOfSportData;

  public SportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSportData = new EntityInsertionAdapter<SportData>(__db) {
      @Override
      public String createQuery() {
        // A row whose uuid collides with a stored one is deleted and replaced rather than
        // rejected, so storing the same workout twice keeps only the latest copy; the fourteen
        // columns listed here fix the parameter indexes that bind fills.
        return "INSERT OR REPLACE INTO `SportData` (`uuid`,`devId`,`type`,`healthType`,`sportType`,`sportTime`,`distance`,`calories`,`stepCount`,`maxRate`,`minRate`,`avgRate`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportData value) {
        // Nullable String fields are bound through bindNull when null; uuid, devId, healthType and
        // sportType all take this path.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        // type is a primitive int, bound with bindLong and stored as 0 when never set.
        stmt.bindLong(3, value.type);
        if (value.healthType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.healthType);
        }
        if (value.sportType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sportType);
        }
        // sportTime, startTime and endTime are longs; distance, calories, stepCount and the three
        // rate fields are ints widened to long, so none of them can be NULL in a row written here.
        stmt.bindLong(6, value.sportTime);
        stmt.bindLong(7, value.distance);
        stmt.bindLong(8, value.calories);
        stmt.bindLong(9, value.stepCount);
        stmt.bindLong(10, value.maxRate);
        stmt.bindLong(11, value.minRate);
        stmt.bindLong(12, value.avgRate);
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
      }
    };
    this.__updateAdapterOfSportData = new EntityDeletionOrUpdateAdapter<SportData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception that aborts this statement;
        // there are fifteen placeholders: the fourteen SET values and the uuid in the WHERE
        // clause.
        return "UPDATE OR ABORT `SportData` SET `uuid` = ?,`devId` = ?,`type` = ?,`healthType` = ?,`sportType` = ?,`sportTime` = ?,`distance` = ?,`calories` = ?,`stepCount` = ?,`maxRate` = ?,`minRate` = ?,`avgRate` = ?,`startTime` = ?,`endTime` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SportData value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        stmt.bindLong(3, value.type);
        if (value.healthType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.healthType);
        }
        if (value.sportType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sportType);
        }
        stmt.bindLong(6, value.sportTime);
        stmt.bindLong(7, value.distance);
        stmt.bindLong(8, value.calories);
        stmt.bindLong(9, value.stepCount);
        stmt.bindLong(10, value.maxRate);
        stmt.bindLong(11, value.minRate);
        stmt.bindLong(12, value.avgRate);
        stmt.bindLong(13, value.startTime);
        stmt.bindLong(14, value.endTime);
        // Placeholder 15 repeats the uuid so the WHERE clause finds the row by key; a null uuid
        // binds NULL, and uuid = NULL matches no row, so nothing is updated.
        if (value.uuid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final SportData... data) {
    // Room guard that throws rather than run this blocking write from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The whole array is written in one transaction: an exception from the adapter skips
    // setTransactionSuccessful, and endTransaction then rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSportData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every exit, committing if marked successful and rolling back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public SportData loadData(final String devId, final long startTime) {
    final StringBuilder _sql = new StringBuilder();
    // Finds one workout of a device by its exact startTime; the values are bound to placeholders,
    // not pasted into the SQL.
    _sql.append("SELECT * FROM SportData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND startTime = ");
    _sql.append("?");
    // LIMIT 1 keeps one row; there is no ORDER BY, so if two workouts share devId and startTime,
    // SQLite decides which is returned.
    _sql.append(" LIMIT 1");
    final int _argCount = 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    // NULL never equals any column value in SQL, so a null devId makes this method return null and
    // the other methods return an empty list or zero.
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // false and null ask DBUtil for no cursor copy and no cancellation signal; the cursor is
    // closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Each column index is resolved by name once; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result has no such column.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOf_healthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOf_sportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOf_sportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sportTime");
      final int _cursorIndexOf_distance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOf_calories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOf_stepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOf_maxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRate");
      final int _cursorIndexOf_minRate = CursorUtil.getColumnIndexOrThrow(_cursor, "minRate");
      final int _cursorIndexOf_avgRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgRate");
      final int _cursorIndexOf_startTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOf_endTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final SportData _result;
      // An empty result makes moveToFirst false and the method returns null, so callers must check
      // for null.
      if (_cursor.moveToFirst()) {
        final SportData _item = new SportData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.type = _cursor.getInt(_cursorIndexOf_type);
        _item.healthType = _cursor.isNull(_cursorIndexOf_healthType) ? null : _cursor.getString(_cursorIndexOf_healthType);
        _item.sportType = _cursor.isNull(_cursorIndexOf_sportType) ? null : _cursor.getString(_cursorIndexOf_sportType);
        // sportTime is read with getLong like startTime and endTime, matching the long fields; the
        // other numeric columns use getInt.
        _item.sportTime = _cursor.getLong(_cursorIndexOf_sportTime);
        _item.distance = _cursor.getInt(_cursorIndexOf_distance);
        _item.calories = _cursor.getInt(_cursorIndexOf_calories);
        _item.stepCount = _cursor.getInt(_cursorIndexOf_stepCount);
        _item.maxRate = _cursor.getInt(_cursorIndexOf_maxRate);
        _item.minRate = _cursor.getInt(_cursorIndexOf_minRate);
        _item.avgRate = _cursor.getInt(_cursorIndexOf_avgRate);
        _item.startTime = _cursor.getLong(_cursorIndexOf_startTime);
        _item.endTime = _cursor.getLong(_cursorIndexOf_endTime);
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

  @Override
  public List<SportData> loadAllData(final String devId, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM SportData WHERE devId = ");
    _sql.append("?");
    // DESC lists the latest workouts first, and LIMIT ?, ? is SQLite's offset-then-count form:
    // offset 0 with limit 20 gives the newest 20, offset 20 the next 20.
    _sql.append(" ORDER BY startTime DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    // Offset must be bound before limit to match that form; a negative limit makes SQLite return
    // every row after the offset.
    _stmt.bindLong(_argIndex, offset);
    _argIndex++;
    _stmt.bindLong(_argIndex, limit);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOf_healthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOf_sportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOf_sportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sportTime");
      final int _cursorIndexOf_distance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOf_calories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOf_stepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOf_maxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRate");
      final int _cursorIndexOf_minRate = CursorUtil.getColumnIndexOrThrow(_cursor, "minRate");
      final int _cursorIndexOf_avgRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgRate");
      final int _cursorIndexOf_startTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOf_endTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      // Presized to the row count; moveToNext starts before the first row, so each row is mapped
      // once and no match gives an empty list.
      final List<SportData> _result = new ArrayList<SportData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SportData _item = new SportData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.type = _cursor.getInt(_cursorIndexOf_type);
        _item.healthType = _cursor.isNull(_cursorIndexOf_healthType) ? null : _cursor.getString(_cursorIndexOf_healthType);
        _item.sportType = _cursor.isNull(_cursorIndexOf_sportType) ? null : _cursor.getString(_cursorIndexOf_sportType);
        _item.sportTime = _cursor.getLong(_cursorIndexOf_sportTime);
        _item.distance = _cursor.getInt(_cursorIndexOf_distance);
        _item.calories = _cursor.getInt(_cursorIndexOf_calories);
        _item.stepCount = _cursor.getInt(_cursorIndexOf_stepCount);
        _item.maxRate = _cursor.getInt(_cursorIndexOf_maxRate);
        _item.minRate = _cursor.getInt(_cursorIndexOf_minRate);
        _item.avgRate = _cursor.getInt(_cursorIndexOf_avgRate);
        _item.startTime = _cursor.getLong(_cursorIndexOf_startTime);
        _item.endTime = _cursor.getLong(_cursorIndexOf_endTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<SportData> loadData(final String devId, final String[] sportType, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    // Filters to rows whose sportType equals any of the given strings, then pages them newest
    // first like loadAllData.
    _sql.append("SELECT * FROM SportData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND sportType IN (");
    // One ? per array element, so three types give IN (?,?,?); a null array throws
    // NullPointerException here before any query is built.
    StringUtil.appendPlaceholders(_sql, sportType.length);
    _sql.append(") ORDER BY startTime DESC LIMIT ");
    _sql.append("?");
    _sql.append(", ");
    _sql.append("?");
    _sql.append("");
    // Argument count is devId, each type, offset and limit: for three types 1 + 3 + 1 + 1 = 6, so
    // offset lands on index 5 and limit on 6.
    final int _argCount = 1 + sportType.length + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    // Types are bound in array order starting at index 2; _argIndex then points just past them,
    // where offset goes.
    for (String _item : sportType) {
      // A null element binds NULL, which never matches in an IN list, so it adds no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _stmt.bindLong(_argIndex, offset);
    _argIndex++;
    _stmt.bindLong(_argIndex, limit);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOf_healthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
      final int _cursorIndexOf_sportType = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOf_sportTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sportTime");
      final int _cursorIndexOf_distance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOf_calories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOf_stepCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stepCount");
      final int _cursorIndexOf_maxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "maxRate");
      final int _cursorIndexOf_minRate = CursorUtil.getColumnIndexOrThrow(_cursor, "minRate");
      final int _cursorIndexOf_avgRate = CursorUtil.getColumnIndexOrThrow(_cursor, "avgRate");
      final int _cursorIndexOf_startTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOf_endTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final List<SportData> _result = new ArrayList<SportData>(_cursor.getCount());
      // Same row mapping as loadAllData: strings through isNull, numbers straight from getInt or
      // getLong.
      while (_cursor.moveToNext()) {
        final SportData _item = new SportData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.type = _cursor.getInt(_cursorIndexOf_type);
        _item.healthType = _cursor.isNull(_cursorIndexOf_healthType) ? null : _cursor.getString(_cursorIndexOf_healthType);
        _item.sportType = _cursor.isNull(_cursorIndexOf_sportType) ? null : _cursor.getString(_cursorIndexOf_sportType);
        _item.sportTime = _cursor.getLong(_cursorIndexOf_sportTime);
        _item.distance = _cursor.getInt(_cursorIndexOf_distance);
        _item.calories = _cursor.getInt(_cursorIndexOf_calories);
        _item.stepCount = _cursor.getInt(_cursorIndexOf_stepCount);
        _item.maxRate = _cursor.getInt(_cursorIndexOf_maxRate);
        _item.minRate = _cursor.getInt(_cursorIndexOf_minRate);
        _item.avgRate = _cursor.getInt(_cursorIndexOf_avgRate);
        _item.startTime = _cursor.getLong(_cursorIndexOf_startTime);
        _item.endTime = _cursor.getLong(_cursorIndexOf_endTime);
        _result.add(_item);
      }
      // Returns an empty list, never null, when no row matches.
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public int count(final String devId) {
    final StringBuilder _sql = new StringBuilder();
    // COUNT(*) yields a single row even when nothing matches, holding 0 in that case.
    _sql.append("SELECT COUNT(*) FROM SportData WHERE devId = ");
    _sql.append("?");
    _sql.append("");
    final int _argCount = 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      int _result;
      // Reads the count from column 0; the else branch returns 0 should the cursor have no row at
      // all.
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

  // Counts the device's rows whose sportType is in the array, giving the total that loadData with
  // the same types pages through.
  @Override
  public int count(final String devId, final String[] sportType) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT COUNT(*) FROM SportData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND sportType IN (");
    StringUtil.appendPlaceholders(_sql, sportType.length);
    _sql.append(")");
    // Only devId and the types are bound here: 1 + sportType.length, for example 3 for two types;
    // no paging arguments follow.
    final int _argCount = 1 + sportType.length;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    // Types take indexes 2 onward in array order; null elements bind NULL and match nothing.
    for (String _item : sportType) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      int _result;
      // As in count(devId), a missing row falls back to 0.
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

  // Empty because SportData holds only String, int and long fields, which Room stores without type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
