/*
 * Builds the Room database over the single history table. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema at version 2, then passes that
 * callback to the configured SQLite helper factory. createInvalidationTracker registers the table
 * so Room's observers learn of writes to it. textDao lazily builds one DAO instance that all
 * callers share. clearAllTables empties the table inside a transaction, then checkpoints and
 * vacuums the file.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of ThingAIDatabase at schema version 2 (what Room's annotation processor
 * would generate; the build runs no annotation processor): the one table thing_ai_history.
 */
public final class ThingAIDatabase_Impl extends ThingAIDatabase {
  /**
   * Written into room_master_table when the tables are created; RoomOpenHelper compares the stored
   * value with this one, or with the second hash passed below, on open and fails when neither
   * matches, so it must change together with the schema.
   */
  private static final String IDENTITY_HASH = "6d1f3a2c9b8e4f705a1c2d3e4f5a6b7c";

  /**
   * Volatile so that textDao's unlocked first check sees a fully built DAO published by another
   * thread.
   */
  private volatile ThingAIHistoryDao _thingAIHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate's version is compared with the file's stored version; an older file goes
    // through migration and then onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Each column name and type here must match what onValidateSchema expects, or validation
        // after a migration reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `thing_ai_history` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `message` TEXT, `requestId` TEXT, `userId` TEXT, `homeId` INTEGER, `source` INTEGER, `data` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `type` TEXT, `channel` TEXT, `options` TEXT, `session` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row even if this runs again on the same file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Drops only the history table; the registered callbacks are then told that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `thing_ai_history`");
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
        // Keeps the open database for later Room calls and sets up the tracker's bookkeeping
        // before the user callbacks run.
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
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // 1 primary-key column plus 9 TEXT and 4 INTEGER columns gives the 14 columns; none is
        // declared NOT NULL, and primaryId is the only one with key position 1.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(14);
        _columns.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String text : new String[]{"code", "message", "requestId", "userId", "data", "type", "channel", "options", "session"}) {
          _columns.put(text, new TableInfo.Column(text, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String integer : new String[]{"homeId", "source", "createTime", "updateTime"}) {
          _columns.put(integer, new TableInfo.Column(integer, "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _info = new TableInfo("thing_ai_history", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the live table's actual columns, foreign keys and indices from the file.
        final TableInfo _existing = TableInfo.read(_db, "thing_ai_history");
        // Any difference in a column's name, type, nullability or key position returns an invalid
        // result with both descriptions, which Room turns into a failed migration.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "thing_ai_history(com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, "0b6c4d2e8f1a3b5c7d9e0f1a2b3c4d5e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation behind the helper can
    // be swapped.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches thing_ai_history alone.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "thing_ai_history");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `thing_ai_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file;
      // VACUUM runs only when no outer transaction is open, because SQLite refuses it inside one.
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
    // The DAO needs no type converters, since every column maps to a Long, an Int or a String.
    _typeConvertersMap.put(ThingAIHistoryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ThingAIHistoryDao textDao() {
    // Fast path without the lock; the synchronized block checks again so that only one DAO is ever
    // built.
    if (_thingAIHistoryDao != null) {
      return _thingAIHistoryDao;
    } else {
      synchronized (this) {
        if (_thingAIHistoryDao == null) {
          _thingAIHistoryDao = new ThingAIHistoryDao_Impl(this);
        }
        return _thingAIHistoryDao;
      }
    }
  }
}
