/*
 * Stores and reads UserInfo records in the UserInfo table of a Room database, with plain SQL for
 * each UserDao operation. Writes (insert, update and three deletes) run inside a transaction on
 * the shared RoomDatabase. They bind their arguments to a prepared statement set up in the
 * constructor and commit only if execution returns normally. Reads bind arguments into a pooled
 * RoomSQLiteQuery, run it through DBUtil.query, and copy each cursor row column by column into a
 * new UserInfo. Statements, queries and cursors are released or closed in finally blocks, so
 * pooled objects return for reuse even when a call throws.
 */
package com.calverex.smart.health.bean.user;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each overriding method is a blocking call that first checks it is not inside a suspending
 * transaction. Every mapping uses the same 26 UserInfo columns.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Shared by every adapter and statement below; its transaction calls bracket each write, and it
   * opens each read cursor.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole UserInfo rows with INSERT OR REPLACE; its bind order must match the 26 columns
   * listed in its query.
   */
  private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  /**
   * Rewrites every column of the row whose id equals the entity's own id.
   */
  private final EntityDeletionOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

  /**
   * Reusable DELETE that removes a row only when both id and devId match.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsers;

  /**
   * Reusable DELETE keyed on id alone, so it removes rows with that id under any devId or
   * bindUser.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsers_1;

  /**
   * Reusable DELETE keyed on the devId and bindUser pair, leaving rows of the same devId with
   * other bindUser values.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Each adapter and statement only supplies its SQL text through createQuery; Room compiles the
   * statement when it is first acquired, not here.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // When a row conflicts on a key or unique constraint, SQLite deletes the old row and
        // inserts this one, so re-inserting an existing record replaces it instead of failing. The
        // 26 placeholders are filled by bind below, numbered from 1 in this column order.
        return "INSERT OR REPLACE INTO `UserInfo` (`id`,`devId`,`userName`,`avatar`,`sex`,`birthday`,`height`,`weight`,`targetWeight`,`weightUnit`,`heightUnit`,`jumpRopeTarget`,`mileageUnit`,`stepGoalDaily`,`stepTarget`,`weightGoal`,`timeZoneId`,`type`,`status`,`ownerId`,`userType`,`contact`,`bindUser`,`diseaseHistory`,`model`,`extInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // A null string field is bound as SQL NULL, because bindString does not accept null; the
        // same branch repeats for each string column below.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        if (value.userName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userName);
        }
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        // Primitive fields are bound directly with no null branch, so a zero is stored as 0 rather
        // than NULL.
        stmt.bindLong(5, value.sex);
        stmt.bindLong(6, value.birthday);
        // height, weight and targetWeight are bound as doubles here, but the read methods load
        // them back with getFloat.
        stmt.bindDouble(7, value.height);
        stmt.bindDouble(8, value.weight);
        stmt.bindDouble(9, value.targetWeight);
        if (value.weightUnit == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.weightUnit);
        }
        if (value.heightUnit == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.heightUnit);
        }
        // jumpRopeTarget, stepGoalDaily and stepTarget are integer columns, bound through bindLong
        // at slots 12, 14 and 15.
        stmt.bindLong(12, value.jumpRopeTarget);
        if (value.mileageUnit == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mileageUnit);
        }
        stmt.bindLong(14, value.stepGoalDaily);
        stmt.bindLong(15, value.stepTarget);
        stmt.bindDouble(16, value.weightGoal);
        if (value.timeZoneId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.timeZoneId);
        }
        // Each bind index must stay aligned with the column list in createQuery; a shifted index
        // would write values into the wrong columns without any error.
        stmt.bindLong(18, value.type);
        stmt.bindLong(19, value.status);
        if (value.ownerId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ownerId);
        }
        stmt.bindLong(21, value.userType);
        if (value.contact == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.contact);
        }
        if (value.bindUser == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.bindUser);
        }
        if (value.diseaseHistory == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.diseaseHistory);
        }
        stmt.bindLong(25, value.model);
        if (value.extInfo == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.extInfo);
        }
      }
    };
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes this statement throw. In updateUsers that
        // skips setTransactionSuccessful, so the whole batch rolls back. Slot 27 is the WHERE id,
        // bound from the same field as slot 1.
        return "UPDATE OR ABORT `UserInfo` SET `id` = ?,`devId` = ?,`userName` = ?,`avatar` = ?,`sex` = ?,`birthday` = ?,`height` = ?,`weight` = ?,`targetWeight` = ?,`weightUnit` = ?,`heightUnit` = ?,`jumpRopeTarget` = ?,`mileageUnit` = ?,`stepGoalDaily` = ?,`stepTarget` = ?,`weightGoal` = ?,`timeZoneId` = ?,`type` = ?,`status` = ?,`ownerId` = ?,`userType` = ?,`contact` = ?,`bindUser` = ?,`diseaseHistory` = ?,`model` = ?,`extInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        // Slots 1 to 26 are bound exactly as in the insertion adapter, so a column added to one
        // adapter must be added to the other at the same position.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.devId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.devId);
        }
        if (value.userName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userName);
        }
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        stmt.bindLong(5, value.sex);
        stmt.bindLong(6, value.birthday);
        stmt.bindDouble(7, value.height);
        stmt.bindDouble(8, value.weight);
        stmt.bindDouble(9, value.targetWeight);
        if (value.weightUnit == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.weightUnit);
        }
        if (value.heightUnit == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.heightUnit);
        }
        stmt.bindLong(12, value.jumpRopeTarget);
        if (value.mileageUnit == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mileageUnit);
        }
        stmt.bindLong(14, value.stepGoalDaily);
        stmt.bindLong(15, value.stepTarget);
        stmt.bindDouble(16, value.weightGoal);
        if (value.timeZoneId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.timeZoneId);
        }
        stmt.bindLong(18, value.type);
        stmt.bindLong(19, value.status);
        if (value.ownerId == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.ownerId);
        }
        stmt.bindLong(21, value.userType);
        if (value.contact == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.contact);
        }
        if (value.bindUser == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.bindUser);
        }
        if (value.diseaseHistory == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.diseaseHistory);
        }
        stmt.bindLong(25, value.model);
        if (value.extInfo == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.extInfo);
        }
        // The WHERE key is the entity's current id, and slot 1 gets the same value, so an update
        // never changes a row's id. If id is null, `id = NULL` is never true in SQL, so nothing is
        // updated.
        if (value.id == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold; binding null for either argument matches no row, since NULL
        // never compares equal in SQL.
        String _query = "DELETE FROM UserInfo where id=? and devId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUsers_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every row with this id, regardless of devId or bindUser.
        String _query = "DELETE FROM UserInfo where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same filter as count, so count with identical arguments reports how many rows this
        // would remove.
        String _query = "DELETE FROM UserInfo where devId=? and bindUser=?";
        return _query;
      }
    };
  }

  @Override
  public void insertUsers(final UserInfo... users) {
    // Room rejects this blocking call when it is made inside a suspending transaction, failing
    // before any SQL runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE once per element, reusing one compiled statement.
      __insertionAdapterOfUserInfo.insert(users);
      // Marks the transaction for commit; without this, endTransaction rolls back every row
      // written above.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, and commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsers(final UserInfo... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the update once per element; the count of changed rows it returns
      // is discarded here.
      __updateAdapterOfUserInfo.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsers(final String userId, final String devId) {
    __db.assertNotSuspendingTransaction();
    // Takes the cached compiled statement; if another caller still holds it, Room hands out a
    // newly compiled one instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsers.acquire();
    // Arguments are bound before the transaction opens, with indexes following the placeholder
    // order in the query.
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned, so the caller cannot tell a delete of zero
      // rows from one that removed rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction and returns the statement to its cache. Without it, the
      // cached one stays marked busy, and every later call compiles a new statement.
      __preparedStmtOfDeleteUsers.release(_stmt);
    }
  }

  @Override
  public void deleteUsers(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsers_1.acquire();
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
      // Returns the id-only statement to its own cache, separate from the two-argument one.
      __preparedStmtOfDeleteUsers_1.release(_stmt);
    }
  }

  @Override
  public void delete(final String devId, final String bindUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (devId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, devId);
    }
    _argIndex = 2;
    if (bindUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bindUser);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int count(final String devId, final String bindUser) {
    final String _sql = "SELECT COUNT(*) FROM UserInfo where devId=? and bindUser=?";
    // Borrows a pooled query object sized for two arguments; it is released only after the cursor
    // is closed.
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
    // The check runs after binding but before the cursor opens.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even when nothing matches, so a zero normally comes from the
      // column itself; the else branch only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the query back to Room's shared pool; it must not be used after this point.
      _statement.release();
    }
  }

  @Override
  public UserInfo loadUserInfo(final String userId, final String bindUser) {
    final String _sql = "SELECT * FROM UserInfo WHERE id =? and bindUser=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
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
      // Column indexes are looked up by name once per call; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "targetWeight");
      final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
      final int _cursorIndexOfHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "heightUnit");
      final int _cursorIndexOfJumpRopeTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpRopeTarget");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageUnit");
      final int _cursorIndexOfStepGoalDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "stepGoalDaily");
      final int _cursorIndexOfStepTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "stepTarget");
      final int _cursorIndexOfWeightGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "weightGoal");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "bindUser");
      final int _cursorIndexOfDiseaseHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "diseaseHistory");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
      final UserInfo _result;
      // Only the first row is mapped; if several rows share id and bindUser, the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = new UserInfo();
        // A string field stays null when its column is NULL, mirroring how the adapters bind null
        // fields.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _result.devId = null;
        } else {
          _result.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _result.userName = null;
        } else {
          _result.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.avatar = null;
        } else {
          _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        // Integer and real columns are read without NULL checks, unlike the string columns.
        _result.sex = _cursor.getInt(_cursorIndexOfSex);
        _result.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        // Real columns are read as float, so a stored value with more precision than a float holds
        // comes back rounded.
        _result.height = _cursor.getFloat(_cursorIndexOfHeight);
        _result.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _result.targetWeight = _cursor.getFloat(_cursorIndexOfTargetWeight);
        if (_cursor.isNull(_cursorIndexOfWeightUnit)) {
          _result.weightUnit = null;
        } else {
          _result.weightUnit = _cursor.getString(_cursorIndexOfWeightUnit);
        }
        if (_cursor.isNull(_cursorIndexOfHeightUnit)) {
          _result.heightUnit = null;
        } else {
          _result.heightUnit = _cursor.getString(_cursorIndexOfHeightUnit);
        }
        _result.jumpRopeTarget = _cursor.getInt(_cursorIndexOfJumpRopeTarget);
        if (_cursor.isNull(_cursorIndexOfMileageUnit)) {
          _result.mileageUnit = null;
        } else {
          _result.mileageUnit = _cursor.getString(_cursorIndexOfMileageUnit);
        }
        _result.stepGoalDaily = _cursor.getInt(_cursorIndexOfStepGoalDaily);
        _result.stepTarget = _cursor.getInt(_cursorIndexOfStepTarget);
        _result.weightGoal = _cursor.getFloat(_cursorIndexOfWeightGoal);
        if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
          _result.timeZoneId = null;
        } else {
          _result.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
        }
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _result.ownerId = null;
        } else {
          _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        _result.userType = _cursor.getInt(_cursorIndexOfUserType);
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _result.contact = null;
        } else {
          _result.contact = _cursor.getString(_cursorIndexOfContact);
        }
        if (_cursor.isNull(_cursorIndexOfBindUser)) {
          _result.bindUser = null;
        } else {
          _result.bindUser = _cursor.getString(_cursorIndexOfBindUser);
        }
        if (_cursor.isNull(_cursorIndexOfDiseaseHistory)) {
          _result.diseaseHistory = null;
        } else {
          _result.diseaseHistory = _cursor.getString(_cursorIndexOfDiseaseHistory);
        }
        _result.model = _cursor.getInt(_cursorIndexOfModel);
        if (_cursor.isNull(_cursorIndexOfExtInfo)) {
          _result.extInfo = null;
        } else {
          _result.extInfo = _cursor.getString(_cursorIndexOfExtInfo);
        }
      } else {
        // When no row matches, the result is null rather than an empty UserInfo, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserInfo> loadInfo(final String devId) {
    final String _sql = "SELECT * FROM UserInfo WHERE devId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (devId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, devId);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor setup as count: no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "targetWeight");
      final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
      final int _cursorIndexOfHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "heightUnit");
      final int _cursorIndexOfJumpRopeTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpRopeTarget");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageUnit");
      final int _cursorIndexOfStepGoalDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "stepGoalDaily");
      final int _cursorIndexOfStepTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "stepTarget");
      final int _cursorIndexOfWeightGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "weightGoal");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "bindUser");
      final int _cursorIndexOfDiseaseHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "diseaseHistory");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
      // Pre-sizes the list to the row count, so an empty result gives an empty list without
      // reallocation.
      final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext maps every row, including the first.
      // The query has no ORDER BY, so list order is whatever the database returns.
      while (_cursor.moveToNext()) {
        final UserInfo _item;
        // A new UserInfo is built for each row, so list entries never share a mutable object.
        _item = new UserInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.sex = _cursor.getInt(_cursorIndexOfSex);
        _item.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.height = _cursor.getFloat(_cursorIndexOfHeight);
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.targetWeight = _cursor.getFloat(_cursorIndexOfTargetWeight);
        if (_cursor.isNull(_cursorIndexOfWeightUnit)) {
          _item.weightUnit = null;
        } else {
          _item.weightUnit = _cursor.getString(_cursorIndexOfWeightUnit);
        }
        if (_cursor.isNull(_cursorIndexOfHeightUnit)) {
          _item.heightUnit = null;
        } else {
          _item.heightUnit = _cursor.getString(_cursorIndexOfHeightUnit);
        }
        _item.jumpRopeTarget = _cursor.getInt(_cursorIndexOfJumpRopeTarget);
        if (_cursor.isNull(_cursorIndexOfMileageUnit)) {
          _item.mileageUnit = null;
        } else {
          _item.mileageUnit = _cursor.getString(_cursorIndexOfMileageUnit);
        }
        _item.stepGoalDaily = _cursor.getInt(_cursorIndexOfStepGoalDaily);
        _item.stepTarget = _cursor.getInt(_cursorIndexOfStepTarget);
        _item.weightGoal = _cursor.getFloat(_cursorIndexOfWeightGoal);
        if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
          _item.timeZoneId = null;
        } else {
          _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _item.ownerId = null;
        } else {
          _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _item.contact = null;
        } else {
          _item.contact = _cursor.getString(_cursorIndexOfContact);
        }
        if (_cursor.isNull(_cursorIndexOfBindUser)) {
          _item.bindUser = null;
        } else {
          _item.bindUser = _cursor.getString(_cursorIndexOfBindUser);
        }
        if (_cursor.isNull(_cursorIndexOfDiseaseHistory)) {
          _item.diseaseHistory = null;
        } else {
          _item.diseaseHistory = _cursor.getString(_cursorIndexOfDiseaseHistory);
        }
        _item.model = _cursor.getInt(_cursorIndexOfModel);
        if (_cursor.isNull(_cursorIndexOfExtInfo)) {
          _item.extInfo = null;
        } else {
          _item.extInfo = _cursor.getString(_cursorIndexOfExtInfo);
        }
        _result.add(_item);
      }
      // The returned list is a fresh ArrayList created in this call.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserInfo> loadUserForDevice(final String devId, final String bindUser) {
    final String _sql = "SELECT * FROM UserInfo WHERE devId=? and bindUser=?";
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
      // Indexes are resolved once before the loop and reused for every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfTargetWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "targetWeight");
      final int _cursorIndexOfWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "weightUnit");
      final int _cursorIndexOfHeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "heightUnit");
      final int _cursorIndexOfJumpRopeTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpRopeTarget");
      final int _cursorIndexOfMileageUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageUnit");
      final int _cursorIndexOfStepGoalDaily = CursorUtil.getColumnIndexOrThrow(_cursor, "stepGoalDaily");
      final int _cursorIndexOfStepTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "stepTarget");
      final int _cursorIndexOfWeightGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "weightGoal");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfBindUser = CursorUtil.getColumnIndexOrThrow(_cursor, "bindUser");
      final int _cursorIndexOfDiseaseHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "diseaseHistory");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfExtInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extInfo");
      final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserInfo _item;
        _item = new UserInfo();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfDevId)) {
          _item.devId = null;
        } else {
          _item.devId = _cursor.getString(_cursorIndexOfDevId);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.userName = null;
        } else {
          _item.userName = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _item.avatar = null;
        } else {
          _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.sex = _cursor.getInt(_cursorIndexOfSex);
        _item.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.height = _cursor.getFloat(_cursorIndexOfHeight);
        _item.weight = _cursor.getFloat(_cursorIndexOfWeight);
        _item.targetWeight = _cursor.getFloat(_cursorIndexOfTargetWeight);
        if (_cursor.isNull(_cursorIndexOfWeightUnit)) {
          _item.weightUnit = null;
        } else {
          _item.weightUnit = _cursor.getString(_cursorIndexOfWeightUnit);
        }
        if (_cursor.isNull(_cursorIndexOfHeightUnit)) {
          _item.heightUnit = null;
        } else {
          _item.heightUnit = _cursor.getString(_cursorIndexOfHeightUnit);
        }
        _item.jumpRopeTarget = _cursor.getInt(_cursorIndexOfJumpRopeTarget);
        if (_cursor.isNull(_cursorIndexOfMileageUnit)) {
          _item.mileageUnit = null;
        } else {
          _item.mileageUnit = _cursor.getString(_cursorIndexOfMileageUnit);
        }
        _item.stepGoalDaily = _cursor.getInt(_cursorIndexOfStepGoalDaily);
        _item.stepTarget = _cursor.getInt(_cursorIndexOfStepTarget);
        _item.weightGoal = _cursor.getFloat(_cursorIndexOfWeightGoal);
        if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
          _item.timeZoneId = null;
        } else {
          _item.timeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _item.ownerId = null;
        } else {
          _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _item.contact = null;
        } else {
          _item.contact = _cursor.getString(_cursorIndexOfContact);
        }
        if (_cursor.isNull(_cursorIndexOfBindUser)) {
          _item.bindUser = null;
        } else {
          _item.bindUser = _cursor.getString(_cursorIndexOfBindUser);
        }
        if (_cursor.isNull(_cursorIndexOfDiseaseHistory)) {
          _item.diseaseHistory = null;
        } else {
          _item.diseaseHistory = _cursor.getString(_cursorIndexOfDiseaseHistory);
        }
        _item.model = _cursor.getInt(_cursorIndexOfModel);
        if (_cursor.isNull(_cursorIndexOfExtInfo)) {
          _item.extInfo = null;
        } else {
          _item.extInfo = _cursor.getString(_cursorIndexOfExtInfo);
        }
        // Rows are appended in the order the cursor yields them.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released on every exit path, including an exception thrown while
      // mapping.
      _statement.release();
    }
  }

  /**
   * Reports that no type converter classes are needed, since every mapped field is read and bound
   * as a string, integer or real value directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
