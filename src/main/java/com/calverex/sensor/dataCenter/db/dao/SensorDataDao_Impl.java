package com.calverex.sensor.dataCenter.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of SensorDataDao over the three tables of SensorDatabase. Rows with from 3
 * are filled in by the optimisation and are no real data: counts, sums, extremes and the "real
 * data" query leave them out. Ranges are [start, end) except the by-time queries, which include
 * both ends.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorDataDao_Impl extends SensorDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SensorDataEntity> __insertionAdapterOfSensorDataEntity;

  private final EntityInsertionAdapter<SensorDayDataEntity> __insertionAdapterOfSensorDayDataEntity;

  private final EntityInsertionAdapter<SensorDataRecordEntity> __insertionAdapterOfSensorDataRecordEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSensorData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSensorDayData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSensorDataRecordData;

  public SensorDataDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSensorDataEntity = new EntityInsertionAdapter<SensorDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SENSOR_DATA` (`timestamp`,`value`,`from`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, SensorDataEntity value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.value);
        stmt.bindLong(3, value.from);
      }
    };
    this.__insertionAdapterOfSensorDayDataEntity = new EntityInsertionAdapter<SensorDayDataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SENSOR_DAY_DATA` (`timestamp`,`min_value`,`min_timestamp`,`max_value`,`max_timestamp`,`total_value`,`total_count`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, SensorDayDataEntity value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.minValue);
        stmt.bindLong(3, value.minTimestamp);
        stmt.bindDouble(4, value.maxValue);
        stmt.bindLong(5, value.maxTimestamp);
        stmt.bindDouble(6, value.totalValue);
        stmt.bindLong(7, value.totalCount);
      }
    };
    this.__insertionAdapterOfSensorDataRecordEntity = new EntityInsertionAdapter<SensorDataRecordEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sensor_data_record` (`startTime`,`endTime`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, SensorDataRecordEntity value) {
        stmt.bindLong(1, value.startTime);
        stmt.bindLong(2, value.endTime);
      }
    };
    this.__preparedStmtOfDeleteSensorData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM SENSOR_DATA";
      }
    };
    this.__preparedStmtOfDeleteSensorDayData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM SENSOR_DAY_DATA";
      }
    };
    this.__preparedStmtOfDeleteSensorDataRecordData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM sensor_data_record";
      }
    };
  }

  @Override
  public List<Long> syncInsertSensorData(final List<SensorDataEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSensorDataEntity.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> syncInsertSensorDayData(final List<SensorDayDataEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSensorDayDataEntity.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void syncInsertSensorDataRecord(final SensorDataRecordEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSensorDataRecordEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SensorDataEntity> syncQueryData(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      return __entityCursorConverter_SensorDataEntity(_cursor);
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<SensorDataEntity> syncQueryData(final long startTimestamp, final long endTimestamp) {
    return queryDataList("SELECT * FROM SENSOR_DATA WHERE timestamp BETWEEN ? AND ? ORDER BY timestamp ASC", startTimestamp, endTimestamp);
  }

  @Override
  public SumCount queryDataSumCountInternal(final long startTimestamp, final long endTimestamp) {
    return querySumCount("SELECT SUM(value) AS sum, COUNT(*) AS count FROM SENSOR_DATA WHERE timestamp >= ? AND timestamp < ? AND `from` != 3", startTimestamp, endTimestamp);
  }

  @Override
  public SumCount queryDayDataSumCountInternal(final long startTimestamp, final long endTimestamp) {
    return querySumCount("SELECT SUM(total_value) AS sum, SUM(total_count) AS count FROM SENSOR_DAY_DATA WHERE timestamp >= ? AND timestamp < ?", startTimestamp, endTimestamp);
  }

  @Override
  public List<SensorDataEntity> syncQueryDataMinMaxInternal(final long startTimestamp, final long endTimestamp) {
    // The lowest and the highest real sample; on equal values the earliest one.
    final String _sql = "SELECT * FROM (SELECT * FROM SENSOR_DATA WHERE timestamp >= ?1 AND timestamp < ?2 AND `from` != 3 ORDER BY value ASC, timestamp ASC LIMIT 1)"
        + " UNION ALL SELECT * FROM (SELECT * FROM SENSOR_DATA WHERE timestamp >= ?1 AND timestamp < ?2 AND `from` != 3 ORDER BY value DESC, timestamp ASC LIMIT 1)";
    return queryDataList(_sql, startTimestamp, endTimestamp);
  }

  @Override
  public List<SensorDayDataEntity> syncQueryDayDataMinMaxInternal(final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT * FROM SENSOR_DAY_DATA WHERE timestamp >= ? AND timestamp < ? AND total_count > 0 ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, startTimestamp);
    _statement.bindLong(2, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "min_value");
      final int _cursorIndexOfMinTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "min_timestamp");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "max_value");
      final int _cursorIndexOfMaxTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "max_timestamp");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "total_value");
      final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_count");
      final List<SensorDayDataEntity> _result = new ArrayList<SensorDayDataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SensorDayDataEntity _item = new SensorDayDataEntity();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.minValue = _cursor.getFloat(_cursorIndexOfMinValue);
        _item.minTimestamp = _cursor.getLong(_cursorIndexOfMinTimestamp);
        _item.maxValue = _cursor.getFloat(_cursorIndexOfMaxValue);
        _item.maxTimestamp = _cursor.getLong(_cursorIndexOfMaxTimestamp);
        _item.totalValue = _cursor.getFloat(_cursorIndexOfTotalValue);
        _item.totalCount = _cursor.getLong(_cursorIndexOfTotalCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SensorDataEntity> syncQuerySensorDataByTime(final long startTimestamp, final long endTimestamp) {
    return queryDataList("SELECT * FROM SENSOR_DATA WHERE timestamp BETWEEN ? AND ? AND `from` != 3 ORDER BY timestamp ASC", startTimestamp, endTimestamp);
  }

  @Override
  public long syncCountSensorDataByTime(final long startTimestamp, final long endTimestamp) {
    final Long _count = queryLong("SELECT COUNT(*) FROM SENSOR_DATA WHERE timestamp BETWEEN ? AND ? AND `from` != 3", 2, startTimestamp, endTimestamp);
    return _count == null ? 0 : _count;
  }

  @Override
  public Long queryLatestTimestamp() {
    return queryLong("SELECT MAX(timestamp) FROM SENSOR_DATA", 0);
  }

  @Override
  public Integer syncQuerySensorDataRecord(final long startTimestamp, final long endTimestamp) {
    final Long _found = queryLong("SELECT 1 FROM sensor_data_record WHERE startTime = ? AND endTime = ? LIMIT 1", 2, startTimestamp, endTimestamp);
    return _found == null ? null : _found.intValue();
  }

  @Override
  public void deleteSensorData() {
    runDelete(__preparedStmtOfDeleteSensorData);
  }

  @Override
  public void deleteSensorDayData() {
    runDelete(__preparedStmtOfDeleteSensorDayData);
  }

  @Override
  public void deleteSensorDataRecordData() {
    runDelete(__preparedStmtOfDeleteSensorDataRecordData);
  }

  private void runDelete(final SharedSQLiteStatement statement) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  private List<SensorDataEntity> queryDataList(final String sql, final long startTimestamp, final long endTimestamp) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    _statement.bindLong(1, startTimestamp);
    _statement.bindLong(2, endTimestamp);
    try {
      return syncQueryData(_statement);
    } finally {
      _statement.release();
    }
  }

  private SumCount querySumCount(final String sql, final long startTimestamp, final long endTimestamp) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    _statement.bindLong(1, startTimestamp);
    _statement.bindLong(2, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SumCount _result = new SumCount();
      if (_cursor.moveToFirst()) {
        _result.sum = _cursor.isNull(0) ? 0f : _cursor.getFloat(0);
        _result.count = _cursor.isNull(1) ? 0L : _cursor.getLong(1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Long queryLong(final String sql, final int argCount, final long... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
    for (int _i = 0; _i < argCount; _i++) {
      _statement.bindLong(_i + 1, args[_i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getLong(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<SensorDataEntity> __entityCursorConverter_SensorDataEntity(final Cursor _cursor) {
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
    final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
    final int _cursorIndexOfFrom = CursorUtil.getColumnIndex(_cursor, "from");
    final List<SensorDataEntity> _result = new ArrayList<SensorDataEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final SensorDataEntity _item = new SensorDataEntity();
      if (_cursorIndexOfTimestamp != -1) {
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      }
      if (_cursorIndexOfValue != -1) {
        _item.value = _cursor.getFloat(_cursorIndexOfValue);
      }
      if (_cursorIndexOfFrom != -1) {
        _item.from = _cursor.getInt(_cursorIndexOfFrom);
      }
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
