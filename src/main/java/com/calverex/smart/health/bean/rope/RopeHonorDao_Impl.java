package com.calverex.smart.health.bean.rope;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RopeHonorDao_Impl implements RopeHonorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RopeHonorData> __insertionAdapterOfRopeHonorData;

  private final EntityDeletionOrUpdateAdapter<RopeHonorData> __updateAdapterOfRopeHonorData;

  public RopeHonorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRopeHonorData = new EntityInsertionAdapter<RopeHonorData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key is overwritten whole instead of
        // failing. No column from the old row survives.
        return "INSERT OR REPLACE INTO `RopeHonorData` (`uuid`,`userId`,`product_id`,`challenge_level`,`challenge_size`,`gmt_modified`,`gmt_create`,`ext_info`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RopeHonorData value) {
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
        if (value.product_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.product_id);
        }
        // These four fields are primitives, so they are never bound as NULL. A value never set is
        // stored as 0.
        stmt.bindLong(4, value.challenge_level);
        stmt.bindLong(5, value.challenge_size);
        stmt.bindLong(6, value.gmt_modified);
        stmt.bindLong(7, value.gmt_create);
        if (value.ext_info == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ext_info);
        }
      }
    };
    this.__updateAdapterOfRopeHonorData = new EntityDeletionOrUpdateAdapter<RopeHonorData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement. A record whose uuid matches no
        // stored row changes nothing and raises no error.
        return "UPDATE OR ABORT `RopeHonorData` SET `uuid` = ?,`userId` = ?,`product_id` = ?,`challenge_level` = ?,`challenge_size` = ?,`gmt_modified` = ?,`gmt_create` = ?,`ext_info` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RopeHonorData value) {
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
        if (value.product_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.product_id);
        }
        stmt.bindLong(4, value.challenge_level);
        stmt.bindLong(5, value.challenge_size);
        stmt.bindLong(6, value.gmt_modified);
        stmt.bindLong(7, value.gmt_create);
        if (value.ext_info == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ext_info);
        }
        // Parameter 9 is the WHERE key and reuses value.uuid, which is also what SET writes. An
        // update therefore can never change a row's uuid. A null uuid matches no row, because NULL
        // never equals anything in SQL.
        if (value.uuid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.uuid);
        }
      }
    };
  }

  @Override
  public void insert(final RopeHonorData... data) {
    // Room rejects this blocking call while a suspending transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    // All records share one transaction. If any record throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRopeHonorData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RopeHonorData... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each record is updated on its own. Records with no matching row are skipped silently, not
      // reported.
      __updateAdapterOfRopeHonorData.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RopeHonorData loadData(final String userId, final String pid) {
    // A null userId or pid binds NULL, and `=` never matches NULL. Such a call therefore returns
    // null instead of rows whose columns are null.
    final String _sql = "SELECT * FROM RopeHonorData where userId=? and product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfChallengeLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "challenge_level");
      final int _cursorIndexOfChallengeSize = CursorUtil.getColumnIndexOrThrow(_cursor, "challenge_size");
      final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
      final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
      final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_info");
      final RopeHonorData _result;
      // Only the first row is read. With no ORDER BY, which row wins when several share userId and
      // product_id is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new RopeHonorData();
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
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _result.product_id = null;
        } else {
          _result.product_id = _cursor.getString(_cursorIndexOfProductId);
        }
        _result.challenge_level = _cursor.getInt(_cursorIndexOfChallengeLevel);
        _result.challenge_size = _cursor.getInt(_cursorIndexOfChallengeSize);
        _result.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
        _result.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
        if (_cursor.isNull(_cursorIndexOfExtInfo)) {
          _result.ext_info = null;
        } else {
          _result.ext_info = _cursor.getString(_cursorIndexOfExtInfo);
        }
      } else {
        // Null, not an empty object, signals that nothing matched.
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws. After release the pooled query may be reused, so _statement
      // must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is a string or an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
