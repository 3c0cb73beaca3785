/*
 * Runs the SQL behind BpgAvgDao on the table BpgAvgData. Each BpgAvgData is turned into statement
 * parameters, and each result row is turned back into a BpgAvgData. The constructor builds two
 * reusable adapters, one for insert-or-replace and one for update by uuid. The write methods run
 * them inside a transaction, so a batch commits or rolls back as one. Each read binds its
 * arguments into a pooled query, reads the cursor by column name, and closes the cursor and
 * releases the query in a finally block. Each DAO method is blocking and first checks that it is
 * not called inside a suspending Room transaction.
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
public final class BpgAvgDao_Impl implements BpgAvgDao {
  // The database that every statement runs on; both adapters below are built on it too.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE, so an entity whose key already exists overwrites the
  // old row instead of failing with a constraint error.
  private final EntityInsertionAdapter<BpgAvgData> __insertionAdapterOfBpgAvgData;

  // Rewrites every column of the row whose uuid equals the entity's uuid; an entity whose uuid is
  // not in the table changes nothing.
  private final EntityDeletionOrUpdateAdapter<BpgAvgData> __updateAdapterOfBpgAvgData;

  public BpgAvgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBpgAvgData = new EntityInsertionAdapter<BpgAvgData>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders in column order; bind below must fill positions 1 to 10 in exactly this
        // order, so adding a column to BpgAvgData means changing this list, the bind method and
        // the update adapter together.
        return "INSERT OR REPLACE INTO `BpgAvgData` (`uuid`,`userId`,`devId`,`sys`,`dia`,`pulse`,`day`,`status`,`gmt_modified`,`gmt_create`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpgAvgData value) {
        // Reference fields may be null and are bound as SQL NULL; the int and long fields below
        // are always bound as numbers, with ints widened to long.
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
        if (value.day == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.day);
        }
        stmt.bindLong(8, value.status);
        stmt.bindLong(9, value.gmt_modified);
        stmt.bindLong(10, value.gmt_create);
      }
    };
    this.__updateAdapterOfBpgAvgData = new EntityDeletionOrUpdateAdapter<BpgAvgData>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 10 set the columns and parameter 11 picks the row by uuid; OR ABORT
        // undoes just this statement on a constraint error and raises it.
        return "UPDATE OR ABORT `BpgAvgData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`sys` = ?,`dia` = ?,`pulse` = ?,`day` = ?,`status` = ?,`gmt_modified` = ?,`gmt_create` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BpgAvgData value) {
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
        if (value.day == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.day);
        }
        stmt.bindLong(8, value.status);
        stmt.bindLong(9, value.gmt_modified);
        stmt.bindLong(10, value.gmt_create);
        // The uuid is bound a second time for the WHERE clause; because SET writes the same uuid
        // back, update never changes a row's key.
        if (value.uuid == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final BpgAvgData... data) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole vararg array: if any row fails, endTransaction runs without
    // setTransactionSuccessful and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBpgAvgData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when setTransactionSuccessful was reached and rolls back otherwise; being in
      // finally, it closes the transaction on the exception path too.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BpgAvgData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each element; the total of changed rows it yields
      // is not passed on to the caller.
      __updateAdapterOfBpgAvgData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one user's average for one device and day, or null when there is none. A null argument
  // is bound as NULL, and since NULL = NULL is not true in SQL it matches no row, so the result is
  // null.
  @Override
  public BpgAvgData loadDayData(final String userId, final String devId, final String day) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    // LIMIT 1 keeps a single row; with no ORDER BY, which row is picked is not fixed if several
    // share user, device and day.
    _sql.append(" LIMIT 1");
    final int _argCount = 1 + 1 + 1;
    // Takes a query object sized for three arguments from Room's shared pool; release in the
    // finally block returns it, and it must not be used after that.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql.toString(), _argCount);
    // Placeholders are numbered from 1 in the order they appear in the SQL text: user, device,
    // day.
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
    // Runs the query with no cancellation signal; false means the cursor is read directly rather
    // than copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws here before any row is read.
      final int _cursorIndexOf_uuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOf_userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOf_devId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOf_sys = CursorUtil.getColumnIndexOrThrow(_cursor, "sys");
      final int _cursorIndexOf_dia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOf_pulse = CursorUtil.getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final BpgAvgData _result;
      // moveToFirst is false on an empty result, which is how the method comes to return null.
      if (_cursor.moveToFirst()) {
        final BpgAvgData _item = new BpgAvgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
        _item.status = _cursor.getInt(_cursorIndexOf_status);
        _item.gmt_modified = _cursor.getLong(_cursorIndexOf_gmt_modified);
        _item.gmt_create = _cursor.getLong(_cursorIndexOf_gmt_create);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the return path and the
      // exception path.
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns every average of one user and device whose gmt_create lies in the range, oldest first.
  // BETWEEN includes both ends: with startTime 1000 and endTime 2000, rows created at 1000, 1500
  // and 2000 are all returned, while startTime above endTime gives an empty list.
  @Override
  public List<BpgAvgData> loadData(final String userId, final String devId, final long startTime, final long endTime) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgAvgData WHERE userId = ");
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
    // The bounds are compared with gmt_create as plain integers, so they must be in the same unit
    // as the stored values.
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
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      // The list is sized to the row count up front; an empty result gives an empty list, never
      // null.
      final List<BpgAvgData> _result = new ArrayList<BpgAvgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgAvgData _item = new BpgAvgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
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

  // Returns the averages of one user and device whose day text starts with month, ordered by day
  // as text. The SQL appends '%' to the bound value, so month "ab" matches days "ab" and "abc" but
  // not "xab". The characters % and _ inside month act as wildcards too, SQLite's LIKE ignores
  // ASCII case by default, and a null month makes the pattern NULL, so nothing matches.
  @Override
  public List<BpgAvgData> loadMoonData(final String userId, final String devId, final String month) {
    final StringBuilder _sql = new StringBuilder();
    _sql.append("SELECT * FROM BpgAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND devId = ");
    _sql.append("?");
    _sql.append(" AND day LIKE ");
    _sql.append("?");
    // Appending '%' inside the SQL keeps the bound argument as the caller's plain prefix, and the
    // result comes back sorted by the day text.
    _sql.append(" || '%' ORDER BY day ASC");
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
    if (month == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, month);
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
      final int _cursorIndexOf_day = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOf_status = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOf_gmt_modified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOf_gmt_create = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final List<BpgAvgData> _result = new ArrayList<BpgAvgData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BpgAvgData _item = new BpgAvgData();
        _item.uuid = _cursor.isNull(_cursorIndexOf_uuid) ? null : _cursor.getString(_cursorIndexOf_uuid);
        _item.userId = _cursor.isNull(_cursorIndexOf_userId) ? null : _cursor.getString(_cursorIndexOf_userId);
        _item.devId = _cursor.isNull(_cursorIndexOf_devId) ? null : _cursor.getString(_cursorIndexOf_devId);
        _item.sys = _cursor.getInt(_cursorIndexOf_sys);
        _item.dia = _cursor.getInt(_cursorIndexOf_dia);
        _item.pulse = _cursor.getInt(_cursorIndexOf_pulse);
        _item.day = _cursor.isNull(_cursorIndexOf_day) ? null : _cursor.getString(_cursorIndexOf_day);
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

  // Deletes one user's averages for one day. devId is not part of the condition, so that day's
  // rows for every device of the user are removed.
  @Override
  public void deleteDay(final String userId, final String day) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM BpgAvgData WHERE userId = ");
    _sql.append("?");
    _sql.append(" AND day = ");
    _sql.append("?");
    _sql.append("");
    // Write statements are compiled on the database itself; unlike the reads, there is no pooled
    // query to release afterwards.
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
    // Arguments are bound before the transaction opens; only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; deleting nothing is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every average of the user across all devices and days; a null userId matches no row
  // and deletes nothing.
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _sql = new StringBuilder();
    _sql.append("DELETE FROM BpgAvgData WHERE userId = ");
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

  // No type converters are needed, because every column maps to a String, int or long field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
