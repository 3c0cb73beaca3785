/*
 * Implements the Room database that holds three tables: individual sensor readings, one aggregate
 * row per day key, and pairs of start and end times. createOpenHelper builds a RoomOpenHelper
 * delegate at schema version 1. The delegate creates and drops the tables, checks the on-disk
 * schema against the expected one, and passes lifecycle events on to any registered callbacks. The
 * actual open helper comes from the factory carried in the DatabaseConfiguration. The invalidation
 * tracker watches the same three tables, and the DAO is built lazily, once per database instance.
 */
package com.calverex.sensor.dataCenter.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.sensor.dataCenter.db.dao.SensorDataDao;
import com.calverex.sensor.dataCenter.db.dao.SensorDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SensorDatabase_Impl extends SensorDatabase {
  /**
   * Volatile so that the unsynchronized first check in sensorDataDao sees a DAO that was fully
   * published by another thread.
   */
  private volatile SensorDataDao _sensorDataDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version. The two hash strings passed after the
    // delegate are what RoomOpenHelper compares with the row stored in room_master_table when the
    // database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Making timestamp the primary key allows only one reading per timestamp. `from` is quoted
        // in backticks because FROM is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SENSOR_DATA` (`timestamp` INTEGER NOT NULL, `value` REAL NOT NULL, `from` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Holds one row per timestamp key, and every column is NOT NULL, so each row needs all six
        // aggregate values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SENSOR_DAY_DATA` (`timestamp` INTEGER NOT NULL, `min_value` REAL NOT NULL, `min_timestamp` INTEGER NOT NULL, `max_value` REAL NOT NULL, `max_timestamp` INTEGER NOT NULL, `total_value` REAL NOT NULL, `total_count` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // The key spans both columns, so the same start and end pair cannot be stored twice. Pairs
        // that share a start, such as (1000, 2000) and (1000, 3000), are still allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sensor_data_record` (`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`startTime`, `endTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single identity row. The hash
        // written here must match the first hash passed to RoomOpenHelper, or the next open will
        // see a mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea79cefa6f5d77d91164e469dbb5f305')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SENSOR_DATA`");
        _db.execSQL("DROP TABLE IF EXISTS `SENSOR_DAY_DATA`");
        _db.execSQL("DROP TABLE IF EXISTS `sensor_data_record`");
        // mCallbacks is null when no callbacks are registered, so it is checked before each loop.
        // Here each callback is told that the tables were dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialized and before the callbacks run, so
        // both of them already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // Rebuilds the expected column metadata. A primary key position of 1 marks timestamp as
        // the key, and 0 marks a column that is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsSENSORDATA = new HashMap<String, TableInfo.Column>(3);
        _columnsSENSORDATA.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDATA.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDATA.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSENSORDATA = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSENSORDATA = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSENSORDATA = new TableInfo("SENSOR_DATA", _columnsSENSORDATA, _foreignKeysSENSORDATA, _indicesSENSORDATA);
        final TableInfo _existingSENSORDATA = TableInfo.read(_db, "SENSOR_DATA");
        // Any difference in columns, foreign keys or indices returns a failed result, and its
        // message shows both the expected and the found table so the failing open can be
        // diagnosed.
        if (! _infoSENSORDATA.equals(_existingSENSORDATA)) {
          return new RoomOpenHelper.ValidationResult(false, "SENSOR_DATA(com.calverex.sensor.dataCenter.db.entity.SensorDataEntity).\n"
                  + " Expected:\n" + _infoSENSORDATA + "\n"
                  + " Found:\n" + _existingSENSORDATA);
        }
        final HashMap<String, TableInfo.Column> _columnsSENSORDAYDATA = new HashMap<String, TableInfo.Column>(7);
        _columnsSENSORDAYDATA.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("min_value", new TableInfo.Column("min_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("min_timestamp", new TableInfo.Column("min_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("max_value", new TableInfo.Column("max_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("max_timestamp", new TableInfo.Column("max_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("total_value", new TableInfo.Column("total_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSENSORDAYDATA.put("total_count", new TableInfo.Column("total_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSENSORDAYDATA = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSENSORDAYDATA = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSENSORDAYDATA = new TableInfo("SENSOR_DAY_DATA", _columnsSENSORDAYDATA, _foreignKeysSENSORDAYDATA, _indicesSENSORDAYDATA);
        final TableInfo _existingSENSORDAYDATA = TableInfo.read(_db, "SENSOR_DAY_DATA");
        if (! _infoSENSORDAYDATA.equals(_existingSENSORDAYDATA)) {
          return new RoomOpenHelper.ValidationResult(false, "SENSOR_DAY_DATA(com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity).\n"
                  + " Expected:\n" + _infoSENSORDAYDATA + "\n"
                  + " Found:\n" + _existingSENSORDAYDATA);
        }
        final HashMap<String, TableInfo.Column> _columnsSensorDataRecord = new HashMap<String, TableInfo.Column>(2);
        _columnsSensorDataRecord.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 marks endTime as the second column of the composite key, and this order must
        // match PRIMARY KEY(`startTime`, `endTime`).
        _columnsSensorDataRecord.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensorDataRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensorDataRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSensorDataRecord = new TableInfo("sensor_data_record", _columnsSensorDataRecord, _foreignKeysSensorDataRecord, _indicesSensorDataRecord);
        final TableInfo _existingSensorDataRecord = TableInfo.read(_db, "sensor_data_record");
        if (! _infoSensorDataRecord.equals(_existingSensorDataRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "sensor_data_record(com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity).\n"
                  + " Expected:\n" + _infoSensorDataRecord + "\n"
                  + " Found:\n" + _existingSensorDataRecord);
        }
        // The result is valid only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ea79cefa6f5d77d91164e469dbb5f305", "1012efe193659754c6360c4a73bf5ab5");
    // The helper takes its name from the configuration and uses the RoomOpenHelper callback above.
    // The factory from the configuration decides which concrete helper is built, so a custom
    // factory set on the builder takes effect here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped. Only changes to these three tables reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SENSOR_DATA","SENSOR_DAY_DATA","sensor_data_record");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the deletes, the checkpoint and the VACUUM all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SENSOR_DATA`");
      _db.execSQL("DELETE FROM `SENSOR_DAY_DATA`");
      _db.execSQL("DELETE FROM `sensor_data_record`");
      // The deletes take effect together only if all three succeed, since the transaction is
      // marked successful only after the last one.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs first. VACUUM then runs only when
      // no outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO class to the type converters it needs, so Room can check that each one was
    // supplied to the builder.
    _typeConvertersMap.put(SensorDataDao.class, SensorDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // This schema declares no auto-migrations, so the list is empty whatever specs are passed in.
    return Arrays.asList();
  }

  @Override
  public SensorDataDao sensorDataDao() {
    // Double-checked locking: the lock is taken only while the DAO is still null, and the second
    // null check inside it stops two threads from each creating a DAO.
    if (_sensorDataDao != null) {
      return _sensorDataDao;
    } else {
      synchronized(this) {
        if(_sensorDataDao == null) {
          _sensorDataDao = new SensorDataDao_Impl(this);
        }
        return _sensorDataDao;
      }
    }
  }
}
