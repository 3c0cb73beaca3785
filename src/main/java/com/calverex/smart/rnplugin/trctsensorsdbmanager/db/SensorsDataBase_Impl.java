/*
 * Builds and opens the SQLite file behind SensorsDataBase, which has one table, SensorsData.
 * createOpenHelper wires a RoomOpenHelper delegate. The delegate creates the table and checks its
 * schema on open. It also passes create, open and destructive-migration events to the registered
 * callbacks. The invalidation tracker watches SensorsData, clearAllTables empties it off the main
 * thread, and sensorsDataDao hands out one lazily made DAO per database instance.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Room's implementation of SensorsDataBase: the SensorsData table and its DAO. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorsDataBase_Impl extends SensorsDataBase {
  // volatile, so the double-checked creation in sensorsDataDao shows other threads only a fully
  // built DAO.
  private volatile SensorsDataDao _sensorsDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version. The first string after
    // the delegate is the identity hash and must equal the one createAllTables stores. The second
    // is the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All three fields are primitives, so every column is NOT NULL. timeStamp is the primary
        // key, so two readings with the same timestamp cannot both be kept.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SensorsData` (`timeStamp` INTEGER NOT NULL, `value` REAL NOT NULL, `dpId` INTEGER NOT NULL, PRIMARY KEY(`timeStamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row however often this runs. Room compares this stored
        // hash with the expected one when the database opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b1a0e4c1d2f3a5b7c9d0e1f2a3b4c5d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SensorsData`");
        // Callbacks hear onDestructiveMigration only after the table is dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before the callbacks run, so the callbacks
        // can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before a migration. SensorsData is not an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSensorsData = new HashMap<String, TableInfo.Column>(3);
        // Each column entry gives the name, the SQL type, NOT NULL, its position in the primary
        // key and no default. timeStamp's position is 1; value and dpId have 0.
        _columnsSensorsData.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorsData.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorsData.put("dpId", new TableInfo.Column("dpId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSensorsData = new TableInfo("SensorsData", _columnsSensorsData,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSensorsData = TableInfo.read(_db, "SensorsData");
        // Any difference from the expected layout fails validation, for example dpId stored as
        // TEXT. The result then carries both layouts in its message, and Room refuses to open the
        // database.
        if (!_infoSensorsData.equals(_existingSensorsData)) {
          return new RoomOpenHelper.ValidationResult(false, "SensorsData(com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsData).\n"
                  + " Expected:\n" + _infoSensorsData + "\n"
                  + " Found:\n" + _existingSensorsData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b1a0e4c1d2f3a5b7c9d0e1f2a3b4c5d", "3c5e7a9b1d2f4a6c8e0b2d4f6a8c0e1b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only SensorsData is watched. There are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SensorsData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SensorsData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, this runs a full WAL checkpoint. VACUUM runs only when no outer
      // transaction is open, because SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SensorsDataDao.class, SensorsDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public SensorsDataDao sensorsDataDao() {
    if (_sensorsDataDao != null) {
      return _sensorsDataDao;
    } else {
      synchronized(this) {
        if(_sensorsDataDao == null) {
          // The DAO is made once under the lock. Later calls return it from the first check
          // without locking.
          _sensorsDataDao = new SensorsDataDao_Impl(this);
        }
        return _sensorsDataDao;
      }
    }
  }
}
