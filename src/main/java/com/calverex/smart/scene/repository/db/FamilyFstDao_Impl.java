/*
 * Room data access for the familyFts table, storing per-home settings: a home id, a last time and
 * a new-cycle flag. Writes go through one insertion adapter inside a transaction. The read maps
 * each cursor row back into a FamilySettingEntity. The database passed to the constructor is
 * shared by both methods.
 */
package com.calverex.smart.scene.repository.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FamilyFstDao_Impl implements FamilyFstDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FamilySettingEntity> __insertionAdapterOfFamilySettingEntity;

  public FamilyFstDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its insert statement once and reuses it, binding each entity's values
    // into the three placeholders.
    this.__insertionAdapterOfFamilySettingEntity = new EntityInsertionAdapter<FamilySettingEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique key is replaced
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `familyFts` (`home_id`,`last_time`,`is_new_cycle`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FamilySettingEntity value) {
        stmt.bindLong(1, value.getHomeId());
        stmt.bindLong(2, value.getLastTime());
        final int _tmp;
        // SQLite has no boolean column type, so true is stored as 1 and false as 0; the read below
        // reverses this.
        _tmp = value.isNewCycle() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public long insert(final FamilySettingEntity familySettingEntity) {
    // Fails fast if called from a suspending transaction context, then wraps the insert so it
    // commits only if setTransactionSuccessful is reached; an exception skips it and
    // endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      long _result = __insertionAdapterOfFamilySettingEntity.insertAndReturnId(familySettingEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FamilySettingEntity> queryFamilySetting(final long homeId) {
    final String _sql = "SELECT * FROM familyFts WHERE home_id = ?";
    // Takes a pooled query object sized for one argument; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, homeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfHomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_id");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfIsNewCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_cycle");
      // Presizes the list to the row count; an unknown home id gives an empty list, not null.
      final List<FamilySettingEntity> _result = new ArrayList<FamilySettingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FamilySettingEntity _item;
        final long _tmpHomeId;
        _tmpHomeId = _cursor.getLong(_cursorIndexOfHomeId);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        final boolean _tmpIsNewCycle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNewCycle);
        // Any non-zero stored value reads as true, not only 1.
        _tmpIsNewCycle = _tmp != 0;
        _item = new FamilySettingEntity(_tmpHomeId,_tmpLastTime,_tmpIsNewCycle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before returning the query object to the pool, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
