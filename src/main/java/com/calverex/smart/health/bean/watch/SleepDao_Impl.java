/*
 * Stores and reads SleepData rows through the RoomDatabase given to the constructor. The
 * constructor prepares an insertion adapter and an update adapter, each pairing an SQL statement
 * with a bind method that copies the ten entity fields into numbered parameters. Every read
 * follows one path. It builds SQL with placeholders, acquires a pooled query and binds the
 * arguments in placeholder order. It then runs the query, maps the cursor rows into the result,
 * and closes the cursor and releases the query in a finally block.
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
public final class SleepDao_Impl implements SleepDao {
  // Database every method runs against; insert() opens its transaction here and each read passes
  // it to DBUtil.query.
  private final RoomDatabase __db;

  // Built once in the constructor and reused on every insert() call; it holds the INSERT OR
  // REPLACE statement and its binder.
  private final EntityInsertionAdapter<SleepData> __insertionAdapterOfSleepData;

  private final EntityDeletionOrUpdateAdapter<SleepData> __updateAdapterOfSleepData;

  public SleepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepData = new EntityInsertionAdapter<SleepData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row whose uuid collides with a stored one deletes the old row and
        // takes its place instead of failing, so inserting the same night twice overwrites it; the
        // column order fixes the parameter indexes 1 to 10 that bind fills.
        return "INSERT OR REPLACE INTO `SleepData` (`uuid`,`userId`,`devId`,`deepSleep`,`lightSleep`,`wakeUp`,`totalSleep`,`rem`,`sleepContent`,`gmt_create`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepData value) {
        // String fields may be null, so each is checked and written as SQL NULL through bindNull
        // instead of bindString.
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
        // The five int fields are widened to long for bindLong and need no null check, so an unset
        // field is stored as 0.
        stmt.bindLong(4, value.deepSleep);
        stmt.bindLong(5, value.lightSleep);
        stmt.bindLong(6, value.wakeUp);
        stmt.bindLong(7, value.totalSleep);
        stmt.bindLong(8, value.rem);
        if (value.sleepContent == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sleepContent);
        }
        stmt.bindLong(10, value.gmt_create);
      }
    };
    this.__updateAdapterOfSleepData = new EntityDeletionOrUpdateAdapter<SleepData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception; the SET
        // list rebinds all ten columns, uuid included, and the eleventh placeholder in the WHERE
        // clause selects the row to change.
        return "UPDATE OR ABORT `SleepData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`deepSleep` = ?,`lightSleep` = ?,`wakeUp` = ?,`totalSleep` = ?,`rem` = ?,`sleepContent` = ?,`gmt_create` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepData value) {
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
        stmt.bindLong(4, value.deepSleep);
        stmt.bindLong(5, value.lightSleep);
        stmt.bindLong(6, value.wakeUp);
        stmt.bindLong(7, value.totalSleep);
        stmt.bindLong(8, value.rem);
        if (value.sleepContent == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sleepContent);
        }
        stmt.bindLong(10, value.gmt_create);
        // Parameter 11 repeats the uuid for the WHERE clause, so the row is found by its current
        // key; a null uuid binds NULL and, since uuid = NULL is never true in SQL, updates
        // nothing.
        if (value.uuid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final SleepData... data) {
    // Room's guard against running this blocking call from within a suspending transaction; it
    // throws instead of proceeding.
    __db.assertNotSuspendingTransaction();
    // All rows passed in one call commit together: if the adapter throws part way,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSleepData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SleepData loadData(final String devId, final long gmt_create) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM SleepData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create = ");
    _sql.append("?");
    // LIMIT 1 returns at most one row; with no ORDER BY, which row comes back when several share
    // the same devId and gmt_create is up to SQLite.
    _sql.append(" LIMIT 1");
    final int _argCount = 1 + 1;
    // acquire takes a query object from Room's shared pool sized for this many arguments; the
    // finally block releases it once the cursor is closed.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
    // A null devId binds NULL, and devId = NULL is never true in SQL, so the method then finds no
    // row and returns null.
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, gmt_create);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Column positions are looked up by name once before reading rows; getColumnIndexOrThrow
      // throws if the result lacks a column.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_deepSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleep");
      final int _cursorIndexOf_lightSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleep");
      final int _cursorIndexOf_wakeUp = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeUp");
      final int _cursorIndexOf_totalSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSleep");
      final int _cursorIndexOf_rem = CursorUtil.getColumnIndexOrThrow(_cursor, "rem");
      final int _cursorIndexOf_sleepContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepContent");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final SleepData _result;
      // moveToFirst is false for an empty result, which leads to the null return below rather than
      // an exception.
      if (_cursor.moveToFirst()) {
        final SleepData _item = new SleepData();
        // Text columns go through isNull so a stored NULL stays null in the object, while integer
        // columns are read directly with getInt and getLong.
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.deepSleep = _cursor.getInt(_cursorIndexOf_deepSleep);
        _item.lightSleep = _cursor.getInt(_cursorIndexOf_lightSleep);
        _item.wakeUp = _cursor.getInt(_cursorIndexOf_wakeUp);
        _item.totalSleep = _cursor.getInt(_cursorIndexOf_totalSleep);
        _item.rem = _cursor.getInt(_cursorIndexOf_rem);
        _item.sleepContent = _cursor.isNull(_cursorIndexOf_sleepContent) ? null : _cursor.getString(_cursorIndexOf_sleepContent);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens on every exit,
      // including an exception while mapping the row.
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<SleepData> loadData(final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM SleepData WHERE devId = ");
    _sql.append("?");
    // BETWEEN includes both ends: with startTime 100 and endTime 200, rows stamped 100, 150 and
    // 200 all match, while a startTime greater than endTime matches nothing; ORDER BY then puts
    // the oldest night first.
    _sql.append(" AND gmt_create BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    _sql.append(" ORDER BY gmt_create ASC");
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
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
      final int _cursorIndexOf_deepSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleep");
      final int _cursorIndexOf_lightSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleep");
      final int _cursorIndexOf_wakeUp = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeUp");
      final int _cursorIndexOf_totalSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSleep");
      final int _cursorIndexOf_rem = CursorUtil.getColumnIndexOrThrow(_cursor, "rem");
      final int _cursorIndexOf_sleepContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepContent");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      // The list is presized to the row count; moveToNext starts before the first row, so each row
      // is visited once and an empty result yields an empty list, never null.
      final List<SleepData> _result = new ArrayList<SleepData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SleepData _item = new SleepData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.deepSleep = _cursor.getInt(_cursorIndexOf_deepSleep);
        _item.lightSleep = _cursor.getInt(_cursorIndexOf_lightSleep);
        _item.wakeUp = _cursor.getInt(_cursorIndexOf_wakeUp);
        _item.totalSleep = _cursor.getInt(_cursorIndexOf_totalSleep);
        _item.rem = _cursor.getInt(_cursorIndexOf_rem);
        _item.sleepContent = _cursor.isNull(_cursorIndexOf_sleepContent) ? null : _cursor.getString(_cursorIndexOf_sleepContent);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<SleepData> loadData(final String devId, final int offset, final int limit) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM SleepData WHERE devId = ");
    _sql.append("?");
    // SQLite reads LIMIT a, b as skip a rows then return at most b, so the first placeholder is
    // the offset and the second the page size; DESC puts the newest nights first.
    _sql.append(" ORDER BY gmt_create DESC LIMIT ");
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
    // Offset is bound to parameter 2 and limit to 3, matching LIMIT offset, count: offset 20 with
    // limit 10 returns the 21st to 30th newest nights, and swapping them would change the page.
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
      final int _cursorIndexOf_deepSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "deepSleep");
      final int _cursorIndexOf_lightSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "lightSleep");
      final int _cursorIndexOf_wakeUp = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeUp");
      final int _cursorIndexOf_totalSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSleep");
      final int _cursorIndexOf_rem = CursorUtil.getColumnIndexOrThrow(_cursor, "rem");
      final int _cursorIndexOf_sleepContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepContent");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final List<SleepData> _result = new ArrayList<SleepData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SleepData _item = new SleepData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.deepSleep = _cursor.getInt(_cursorIndexOf_deepSleep);
        _item.lightSleep = _cursor.getInt(_cursorIndexOf_lightSleep);
        _item.wakeUp = _cursor.getInt(_cursorIndexOf_wakeUp);
        _item.totalSleep = _cursor.getInt(_cursorIndexOf_totalSleep);
        _item.rem = _cursor.getInt(_cursorIndexOf_rem);
        _item.sleepContent = _cursor.isNull(_cursorIndexOf_sleepContent) ? null : _cursor.getString(_cursorIndexOf_sleepContent);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public List<Long> loadTimeList(final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    // Only gmt_create is selected, so the cursor has one column and rows are read by position 0
    // instead of by name.
    _sql.append("SELECT gmt_create FROM SleepData WHERE devId = ");
    _sql.append("?");
    _sql.append(" AND gmt_create BETWEEN ");
    _sql.append("?");
    _sql.append(" AND ");
    _sql.append("?");
    _sql.append(" ORDER BY gmt_create ASC");
    final int _argCount = 1 + 1 + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    int _argIndex = 1;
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
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each value is boxed into a Long; a NULL in the column becomes a null element in the
        // list.
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns an empty list because every SleepData field is a String, int or long, which Room maps
  // to columns without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
