package com.calverex.smart.health.bean.unit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitDao_Impl implements UnitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnitData> __insertionAdapterOfUnitData;

  private final EntityDeletionOrUpdateAdapter<UnitData> __updateAdapterOfUnitData;

  public UnitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnitData = new EntityInsertionAdapter<UnitData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites any row that clashes on a unique key, so inserting the same unitId
        // twice keeps only the second record.
        return "INSERT OR REPLACE INTO `UnitData` (`unitId`,`devId`,`bindUser`,`unitName`,`unitValue`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitData value) {
        if (value.unitId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.unitId);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        if (value.bindUser == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bindUser);
        }
        if (value.unitName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.unitName);
        }
        if (value.unitValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.unitValue);
        }
      }
    };
    this.__updateAdapterOfUnitData = new EntityDeletionOrUpdateAdapter<UnitData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint conflict. A unitId with no stored row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `UnitData` SET `unitId` = ?,`devId` = ?,`bindUser` = ?,`unitName` = ?,`unitValue` = ? WHERE `unitId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnitData value) {
        if (value.unitId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.unitId);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        if (value.bindUser == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.bindUser);
        }
        if (value.unitName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.unitName);
        }
        if (value.unitValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.unitValue);
        }
        // Parameter 6 is the WHERE key and reuses value.unitId, also written by SET, so an update
        // never changes a row's unitId. A null unitId matches no row.
        if (value.unitId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.unitId);
        }
      }
    };
  }

  @Override
  public void insertUnit(final UnitData... unitData) {
    // Room rejects this blocking call while a suspending transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole batch. A failure on any record skips
    // setTransactionSuccessful, so none of the records are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitData.insert(unitData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUnit(final UnitData... unitData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each record is updated separately. Records whose unitId matches no row are skipped without
      // any error.
      __updateAdapterOfUnitData.handleMultiple(unitData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnitData getUnit(final String devId, final String bindUser, final String name) {
    // The placeholders run devId, unitName, bindUser, which is not the order of the method's
    // parameters. The bindings below follow the SQL, so name goes to index 2 and bindUser to index
    // 3. Keep them in step if either order changes.
    final String _sql = "SELECT * FROM UnitData WHERE devId=? and unitName=? and bindUser=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null argument binds NULL, which `=` never matches, so any null argument yields a null
    // result.
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (bindUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bindUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "bindUser");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfUnitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "unitValue");
      final UnitData _result;
      // Only the first row is used. With no ORDER BY, the row returned is not fixed when
      // duplicates exist.
      if(_cursor.moveToFirst()) {
        _result = new UnitData();
        if (_cursor.isNull(_cursorIndexOfUnitId)) {
          _result.unitId = null;
        } else {
          _result.unitId = _cursor.getString(_cursorIndexOfUnitId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _result.devId = null;
        } else {
          _result.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfBindUser)) {
          _result.bindUser = null;
        } else {
          _result.bindUser = _cursor.getString(_cursorIndexOfBindUser);
        }
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _result.unitName = null;
        } else {
          _result.unitName = _cursor.getString(_cursorIndexOfUnitName);
        }
        if (_cursor.isNull(_cursorIndexOfUnitValue)) {
          _result.unitValue = null;
        } else {
          _result.unitValue = _cursor.getString(_cursorIndexOfUnitValue);
        }
      } else {
        // Null, not an empty object, means no unit matched.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnitData> getUnitList(final String devId, final String bindUser) {
    // A null devId or bindUser matches nothing. The result is then an empty list, never null.
    final String _sql = "SELECT * FROM UnitData WHERE devId=? and bindUser=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (bindUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bindUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "bindUser");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "unitName");
      final int _cursorIndexOfUnitValue = CursorUtil.getColumnIndexOrThrow(_cursor, "unitValue");
      // The list is sized to the row count up front, so filling it never has to grow it.
      final List<UnitData> _result = new ArrayList<UnitData>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited, including the first.
      while(_cursor.moveToNext()) {
        final UnitData _item;
        _item = new UnitData();
        if (_cursor.isNull(_cursorIndexOfUnitId)) {
          _item.unitId = null;
        } else {
          _item.unitId = _cursor.getString(_cursorIndexOfUnitId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfBindUser)) {
          _item.bindUser = null;
        } else {
          _item.bindUser = _cursor.getString(_cursorIndexOfBindUser);
        }
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _item.unitName = null;
        } else {
          _item.unitName = _cursor.getString(_cursorIndexOfUnitName);
        }
        if (_cursor.isNull(_cursorIndexOfUnitValue)) {
          _item.unitValue = null;
        } else {
          _item.unitValue = _cursor.getString(_cursorIndexOfUnitValue);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws. The released query goes back to a pool, so _statement must
      // not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every UnitData column is a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
