/*
 * Stores, changes, removes and reads rows of the CommonHourData table through a Room database, as
 * the implementation of CommonHourDao. The constructor builds one insert adapter, one update
 * adapter and three reusable delete statements, all tied to the same RoomDatabase. Each write
 * method first binds its values, then runs its statement between beginTransaction and
 * endTransaction, and marks the transaction successful only after the statement returns. Each read
 * method binds its filters to a pooled RoomSQLiteQuery, runs it with DBUtil.query, and copies
 * every cursor row field by field into a new CommonHourData. Values are always bound in the
 * placeholder order of the SQL text, not in the order of the method parameters, and every cursor
 * and pooled statement is freed in a finally block.
 */
package com.calverex.smart.health.bean.common;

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
 * All state is final and set once in the constructor; the statement objects held here are reused
 * across calls instead of being rebuilt for each one.
 */
public final class CommonHourDao_Impl implements CommonHourDao {
    /**
     * The database that every statement here is compiled against and on which every transaction is
     * opened.
     */
    private final RoomDatabase __db;

    /**
     * Supplies the INSERT OR REPLACE text and binds one record into it for insert; its bind order
     * must match the fifteen-column list of that text.
     */
    private final EntityInsertionAdapter<CommonHourData> __insertionAdapterOfCommonHourData;

    /**
     * Supplies the UPDATE text keyed on uuid and binds one record into it for update.
     */
    private final EntityDeletionOrUpdateAdapter<CommonHourData> __updateAdapterOfCommonHourData;

    /**
     * Cached DELETE-by-devId statement; deleteDevice borrows it with acquire and returns it with
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

    /**
     * Cached DELETE-by-userId statement, borrowed and returned by deleteUser in the same way.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

    /**
     * Cached DELETE statement keyed on devId, healthCode, healthType and hour, used only by
     * deleteDay.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteDay;

    /**
     * Only creates the adapter and statement objects; the SQL from each createQuery is compiled
     * later, when a statement is first acquired.
     */
    public CommonHourDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommonHourData = new EntityInsertionAdapter<CommonHourData>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that collides with an existing row on the primary key
                // or a unique constraint makes SQLite delete the old row and insert the new one,
                // so inserting a record whose key already exists overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `CommonHourData` (`uuid`,`userId`,`devId`,`healthType`,`healthCode`,`sum`,`max`,`min`,`rec`,`count`,`avg`,`scale`,`gmt_create`,`gmt_modified`,`hour`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommonHourData value) {
                // Each text field binds NULL when it is null, because bindString does not accept
                // null; this null check is repeated for every nullable column in both adapters.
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
                // sum, max, min, rec and avg are bound as doubles, but the read methods take them
                // back with getFloat, so values come back at float precision at most.
                stmt.bindDouble(6, value.sum);
                stmt.bindDouble(7, value.max);
                stmt.bindDouble(8, value.min);
                stmt.bindDouble(9, value.rec);
                // count and scale are widened to long for binding and are read back with getInt.
                stmt.bindLong(10, value.count);
                stmt.bindDouble(11, value.avg);
                stmt.bindLong(12, value.scale);
                // The two timestamps are stored as integers; the range queries in loadData compare
                // their bounds against gmt_create.
                stmt.bindLong(13, value.gmt_create);
                stmt.bindLong(14, value.gmt_modified);
                if (value.hour == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.hour);
                }
            }
        };
        this.__updateAdapterOfCommonHourData = new EntityDeletionOrUpdateAdapter<CommonHourData>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation stops the statement with an exception;
                // because update runs inside a transaction that then never reaches
                // setTransactionSuccessful, the whole batch is rolled back, not just the failing
                // record.
                return "UPDATE OR ABORT `CommonHourData` SET `uuid` = ?,`userId` = ?,`devId` = ?,`healthType` = ?,`healthCode` = ?,`sum` = ?,`max` = ?,`min` = ?,`rec` = ?,`count` = ?,`avg` = ?,`scale` = ?,`gmt_create` = ?,`gmt_modified` = ?,`hour` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CommonHourData value) {
                // Positions 1 to 15 overwrite every column, uuid included, with the record's
                // current values.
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
                stmt.bindDouble(6, value.sum);
                stmt.bindDouble(7, value.max);
                stmt.bindDouble(8, value.min);
                stmt.bindDouble(9, value.rec);
                stmt.bindLong(10, value.count);
                stmt.bindDouble(11, value.avg);
                stmt.bindLong(12, value.scale);
                stmt.bindLong(13, value.gmt_create);
                stmt.bindLong(14, value.gmt_modified);
                if (value.hour == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.hour);
                }
                // Position 16 fills the WHERE clause, so the row whose uuid equals the record's
                // uuid is overwritten. A null uuid binds NULL, and `uuid = NULL` is never true in
                // SQL, so such a record updates nothing and raises no error.
                if (value.uuid == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.uuid);
                }
            }
        };
        this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null devId bound here matches no rows, because an equality test against NULL
                // is never true.
                return "DELETE FROM CommonHourData where devId=?";
            }
        };
        this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Filters on userId alone, so it clears that user's rows for every device.
                return "DELETE FROM CommonHourData where userId=?";
            }
        };
        this.__preparedStmtOfDeleteDay = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder order is devId, healthCode, healthType, hour; deleteDay binds in
                // this order even though its own parameters list healthType before healthCode.
                return "DELETE FROM CommonHourData where devId=? and healthCode=? and healthType=? and hour=?";
            }
        };
    }

    /**
     * Inserts all given records in one transaction. If any insert throws, endTransaction runs
     * without setTransactionSuccessful and every row from this call is rolled back. An empty array
     * just opens and commits an empty transaction.
     */
    @Override
    public void insert(final CommonHourData... hourData) {
        // Throws if called from inside one of Room's suspending transactions, before any
        // transaction is opened here; every method in this class makes the same check.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCommonHourData.insert(hourData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Applies each record to the row that has the same uuid, all inside one transaction.
     * handleMultiple returns the number of rows changed, but that count is dropped here, so the
     * caller cannot tell whether any row matched.
     */
    @Override
    public void update(final CommonHourData... hourData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Records are updated one after another with the same bound statement; an exception on
            // any of them skips setTransactionSuccessful and undoes the earlier ones.
            __updateAdapterOfCommonHourData.handleMultiple(hourData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every row whose devId equals the argument. A null argument binds NULL and deletes
     * nothing.
     */
    @Override
    public void deleteDevice(final String devId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement, or a new one if the cached statement is
        // already in use, and it must be paired with release.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
        int _argIndex = 1;
        if (devId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, devId);
        }
        // Binding happens before the transaction begins, so a binding failure leaves no
        // transaction open.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs in finally after endTransaction, so the statement is returned for reuse even
            // when the delete throws.
            __preparedStmtOfDeleteDevice.release(_stmt);
        }
    }

    /**
     * Deletes every row whose userId equals the argument, across all devices. A null argument
     * binds NULL and deletes nothing.
     */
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

    /**
     * Deletes the rows that match all four values at once. If any argument is null, that condition
     * can never be true and nothing is deleted. The number of deleted rows is not returned.
     */
    @Override
    public void deleteDay(final String devId, final String healthType, final String healthCode,
                          final String hour) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDay.acquire();
        int _argIndex = 1;
        if (devId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, devId);
        }
        // Position 2 takes healthCode even though the method's second argument is healthType;
        // swapping these two binds would quietly target other rows whenever the two values differ.
        _argIndex = 2;
        if (healthCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, healthCode);
        }
        _argIndex = 3;
        if (healthType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, healthType);
        }
        _argIndex = 4;
        if (hour == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, hour);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so the next deleteDay call can reuse the
            // compiled statement.
            __preparedStmtOfDeleteDay.release(_stmt);
        }
    }

    /**
     * Returns one page of records for a device and a health type/code pair whose gmt_create lies
     * between startTime and endTime, both ends included, newest first. For example, offset 20 and
     * limit 10 skip the 20 newest matching rows and return at most the next 10. If startTime is
     * greater than endTime, no row meets both bounds and the list is empty.
     */
    @Override
    public List<CommonHourData> loadData(final String devId, final String healthType,
                                         final String healthCode, final long startTime,
                                         final long endTime, final int offset, final int limit) {
        final String _sql = "SELECT * FROM CommonHourData where devId=? and healthCode=? and healthType=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc LIMIT ? OFFSET ?";
        // The 7 must equal the number of ? placeholders in the SQL; the pooled query is handed
        // back by release in the finally block.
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
        _argIndex = 4;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 5;
        _statement.bindLong(_argIndex, endTime);
        // The SQL puts LIMIT before OFFSET, so limit goes to position 6 and offset to position 7,
        // the reverse of the argument order. In SQLite a negative LIMIT means no upper bound.
        _argIndex = 6;
        _statement.bindLong(_argIndex, limit);
        _argIndex = 7;
        _statement.bindLong(_argIndex, offset);
        // Reads open no explicit transaction; the check only guards against running inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor into memory, and null means no
        // cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the SELECT * result ever lacks one of these columns.
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfDevId = CursorUtil.getColumnIndexOrThrow(_cursor, "devId");
            final int _cursorIndexOfHealthType = CursorUtil.getColumnIndexOrThrow(_cursor, "healthType");
            final int _cursorIndexOfHealthCode = CursorUtil.getColumnIndexOrThrow(_cursor, "healthCode");
            final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            final int _cursorIndexOfRec = CursorUtil.getColumnIndexOrThrow(_cursor, "rec");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "avg");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
            final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            // The list is sized from getCount up front. moveToNext starts before the first row, so
            // an empty result skips the loop and returns an empty list, never null.
            final List<CommonHourData> _result = new ArrayList<CommonHourData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommonHourData _item;
                _item = new CommonHourData();
                // Only the text columns get an isNull check; the numeric columns below are read
                // directly.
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
                // Numeric fields are copied straight from the cursor; the floats here are the
                // values stored by bindDouble, narrowed to float.
                _item.sum = _cursor.getFloat(_cursorIndexOfSum);
                _item.max = _cursor.getFloat(_cursorIndexOfMax);
                _item.min = _cursor.getFloat(_cursorIndexOfMin);
                _item.rec = _cursor.getFloat(_cursorIndexOfRec);
                _item.count = _cursor.getInt(_cursorIndexOfCount);
                _item.avg = _cursor.getFloat(_cursorIndexOfAvg);
                _item.scale = _cursor.getInt(_cursorIndexOfScale);
                _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
                _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
                if (_cursor.isNull(_cursorIndexOfHour)) {
                    _item.hour = null;
                } else {
                    _item.hour = _cursor.getString(_cursorIndexOfHour);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally also covers the case
            // where a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter and newest-first order as the paged overload but without LIMIT or OFFSET, so it
     * returns every matching row in one list, however large the time range.
     */
    @Override
    public List<CommonHourData> loadData(final String devId, final String healthType,
                                         final String healthCode, final long startTime,
                                         final long endTime) {
        final String _sql = "SELECT * FROM CommonHourData where devId=? and healthCode=? and healthType=? and gmt_create >= ? and gmt_create <= ? order by gmt_create desc";
        // Five placeholders: three text filters and the two gmt_create bounds.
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
        // Both bounds are inclusive: with startTime 100 and endTime 200, rows whose gmt_create is
        // 100 or 200 are included.
        _argIndex = 4;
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
            final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            final int _cursorIndexOfRec = CursorUtil.getColumnIndexOrThrow(_cursor, "rec");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "avg");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
            final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            // As in the paged overload, a result with no rows gives an empty list rather than
            // null.
            final List<CommonHourData> _result = new ArrayList<CommonHourData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommonHourData _item;
                _item = new CommonHourData();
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
                _item.sum = _cursor.getFloat(_cursorIndexOfSum);
                _item.max = _cursor.getFloat(_cursorIndexOfMax);
                _item.min = _cursor.getFloat(_cursorIndexOfMin);
                _item.rec = _cursor.getFloat(_cursorIndexOfRec);
                _item.count = _cursor.getInt(_cursorIndexOfCount);
                _item.avg = _cursor.getFloat(_cursorIndexOfAvg);
                _item.scale = _cursor.getInt(_cursorIndexOfScale);
                _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
                _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
                if (_cursor.isNull(_cursorIndexOfHour)) {
                    _item.hour = null;
                } else {
                    _item.hour = _cursor.getString(_cursorIndexOfHour);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether the copy loop finishes or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the record for one device, health type/code pair and hour, or null when no row
     * matches. The query has no ORDER BY, so if several rows match, the first one SQLite yields is
     * returned and the rest are ignored.
     */
    @Override
    public CommonHourData loadData(final String devId, final String healthType,
                                   final String healthCode, final String hour) {
        final String _sql = "SELECT * FROM CommonHourData where devId=? and healthCode=? and healthType=? and hour=?";
        // Four placeholders, all bound as text or NULL.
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
        // hour is matched as a string here, just as insert stores it; a null hour matches nothing,
        // so the method returns null.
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
            final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            final int _cursorIndexOfRec = CursorUtil.getColumnIndexOrThrow(_cursor, "rec");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "avg");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
            final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final CommonHourData _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch; only the first row is ever read.
            if (_cursor.moveToFirst()) {
                _result = new CommonHourData();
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
                _result.sum = _cursor.getFloat(_cursorIndexOfSum);
                _result.max = _cursor.getFloat(_cursorIndexOfMax);
                _result.min = _cursor.getFloat(_cursorIndexOfMin);
                _result.rec = _cursor.getFloat(_cursorIndexOfRec);
                _result.count = _cursor.getInt(_cursorIndexOfCount);
                _result.avg = _cursor.getFloat(_cursorIndexOfAvg);
                _result.scale = _cursor.getInt(_cursorIndexOfScale);
                _result.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
                _result.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
                if (_cursor.isNull(_cursorIndexOfHour)) {
                    _result.hour = null;
                } else {
                    _result.hour = _cursor.getString(_cursorIndexOfHour);
                }
            } else {
                // Callers must handle this null, which stands for no matching row.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Selects by the hour column between startTime and endTime, both inclusive, instead of by
     * gmt_create, but still sorts by gmt_create, newest first, so the rows come back in creation
     * order rather than hour order.
     */
    @Override
    public List<CommonHourData> loadStampData(final String devId, final String healthType,
                                              final String healthCode, final long startTime,
                                              final long endTime) {
        final String _sql = "SELECT * FROM CommonHourData where devId=? and healthCode=? and healthType=? and hour >= ? and hour <= ? order by gmt_create desc";
        // Five placeholders: three text filters and the two hour bounds.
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
        // Unlike the single-record loadData, which binds hour as text, these hour bounds are bound
        // with bindLong.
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
            final int _cursorIndexOfSum = CursorUtil.getColumnIndexOrThrow(_cursor, "sum");
            final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
            final int _cursorIndexOfMin = CursorUtil.getColumnIndexOrThrow(_cursor, "min");
            final int _cursorIndexOfRec = CursorUtil.getColumnIndexOrThrow(_cursor, "rec");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "avg");
            final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "scale");
            final int _cursorIndexOfGmtCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_create");
            final int _cursorIndexOfGmtModified = CursorUtil.getColumnIndexOrThrow(_cursor, "gmt_modified");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            // An empty result gives an empty list; each row becomes a new CommonHourData with all
            // fifteen columns copied.
            final List<CommonHourData> _result = new ArrayList<CommonHourData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CommonHourData _item;
                _item = new CommonHourData();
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
                _item.sum = _cursor.getFloat(_cursorIndexOfSum);
                _item.max = _cursor.getFloat(_cursorIndexOfMax);
                _item.min = _cursor.getFloat(_cursorIndexOfMin);
                _item.rec = _cursor.getFloat(_cursorIndexOfRec);
                _item.count = _cursor.getInt(_cursorIndexOfCount);
                _item.avg = _cursor.getFloat(_cursorIndexOfAvg);
                _item.scale = _cursor.getInt(_cursorIndexOfScale);
                _item.gmt_create = _cursor.getLong(_cursorIndexOfGmtCreate);
                _item.gmt_modified = _cursor.getLong(_cursorIndexOfGmtModified);
                if (_cursor.isNull(_cursorIndexOfHour)) {
                    _item.hour = null;
                } else {
                    _item.hour = _cursor.getString(_cursorIndexOfHour);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are freed here on every path, including when a
            // column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every column is bound and read directly as a String or a
     * number, so this DAO needs no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
