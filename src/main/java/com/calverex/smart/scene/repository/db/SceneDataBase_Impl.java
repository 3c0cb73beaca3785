/*
 * Builds and manages the SQLite database behind four DAOs: three FTS4 virtual tables for scenes,
 * locations and logs, plus an ordinary keyed table named familyFts. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens this schema at version 7, and
 * stores an identity hash so a later open can detect a schema change. The invalidation tracker
 * watches the same four tables and maps each FTS table to its content shadow table. Each DAO
 * accessor lazily builds one instance that is shared across threads, and clearAllTables empties
 * every table in one transaction.
 */
package com.calverex.smart.scene.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SceneDataBase_Impl extends SceneDataBase {
  // Each DAO field is volatile so that the double-checked locking in its accessor publishes a
  // fully built instance to other threads; null means the DAO has not been created yet.
  private volatile SceneFstDao _sceneFstDao;

  private volatile LocationFstDao _locationFstDao;

  private volatile LogFstDao _logFstDao;

  private volatile FamilyFstDao _familyFstDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two hash strings are the schema identity hash, which createAllTables also writes into
    // room_master_table, and the legacy hash; RoomOpenHelper compares the stored value against
    // them on open to decide whether migration or validation is needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column lists must stay in step with the matching FtsTableInfo entries in
        // onValidateSchema, because validation compares the two; editing only one side makes
        // validation fail after migration.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts` USING FTS4(`match_type` INTEGER NOT NULL, `sub_match_type` INTEGER NOT NULL, `owner_id` TEXT, `scene_id` TEXT, `cover_icon` TEXT, `name` TEXT, `conditions` TEXT, `status_conditions` TEXT, `display_color` TEXT, `actions` TEXT, `enabled` INTEGER NOT NULL, `bound_for_panel` INTEGER NOT NULL, `stick_on_top` INTEGER NOT NULL, `bound_for_wifi_panel` INTEGER NOT NULL, `new_local_scene` INTEGER NOT NULL DEFAULT false, `local_linkage` INTEGER NOT NULL, `linkage_type` INTEGER, `arrow_icon_url` TEXT, `preconditions` TEXT, `panel_type` INTEGER NOT NULL, `disable_time` INTEGER NOT NULL, `full_data` INTEGER NOT NULL, `roomids` TEXT, `position` INTEGER NOT NULL, `outOfWork` INTEGER NOT NULL, `rule_genre` INTEGER NOT NULL, `categorys` TEXT, `gw_id` TEXT)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `locationFts` USING FTS4(`area` TEXT, `province` TEXT, `city_name` TEXT, `city_id` TEXT, `pinyin` TEXT, `country_code` TEXT NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `logsFts` USING FTS4(`action_id` TEXT, `action_entity_id` TEXT, `action_entity_name` TEXT, `execute_time` TEXT, `error_code` TEXT, `exec_status` INTEGER NOT NULL, `errorMsg` TEXT, `action_entity_url` TEXT, `action_executor` TEXT, `detail` TEXT, `relation_id` INTEGER NOT NULL, `event_id` TEXT)");
        // familyFts is created as an ordinary table keyed on home_id, not as an FTS table, so it
        // is validated with TableInfo below; changing its columns or key also means changing the
        // Column entries there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `familyFts` (`home_id` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `is_new_cycle` INTEGER NOT NULL, PRIMARY KEY(`home_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row here, so re-running creation after a destructive
        // rebuild overwrites the stored hash instead of failing on a duplicate key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '768737a8993e74bb9601fcc91ac6b0f8')");
      }

      // Removes all four tables when a destructive migration rebuilds the schema, then lets each
      // registered callback react; mCallbacks is null when no callbacks were configured, so it is
      // checked first.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `scenesFts`");
        _db.execSQL("DROP TABLE IF EXISTS `locationFts`");
        _db.execSQL("DROP TABLE IF EXISTS `logsFts`");
        _db.execSQL("DROP TABLE IF EXISTS `familyFts`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs on a fresh database after the tables exist and only forwards to the registered
      // callbacks.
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
        // The database is stored and the invalidation tracker started before the callbacks run, so
        // any query a callback makes, and any observer, sees a ready database.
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
        // Clears any FTS sync triggers before the migration statements run; onPostMigrate does no
        // further work afterwards.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashSet<String> _columnsScenesFts = new HashSet<String>(29);
        _columnsScenesFts.add("match_type");
        _columnsScenesFts.add("sub_match_type");
        _columnsScenesFts.add("owner_id");
        _columnsScenesFts.add("scene_id");
        _columnsScenesFts.add("cover_icon");
        _columnsScenesFts.add("name");
        _columnsScenesFts.add("conditions");
        _columnsScenesFts.add("status_conditions");
        _columnsScenesFts.add("display_color");
        _columnsScenesFts.add("actions");
        _columnsScenesFts.add("enabled");
        _columnsScenesFts.add("bound_for_panel");
        _columnsScenesFts.add("stick_on_top");
        _columnsScenesFts.add("bound_for_wifi_panel");
        _columnsScenesFts.add("new_local_scene");
        _columnsScenesFts.add("local_linkage");
        _columnsScenesFts.add("linkage_type");
        _columnsScenesFts.add("arrow_icon_url");
        _columnsScenesFts.add("preconditions");
        _columnsScenesFts.add("panel_type");
        _columnsScenesFts.add("disable_time");
        _columnsScenesFts.add("full_data");
        _columnsScenesFts.add("roomids");
        _columnsScenesFts.add("position");
        _columnsScenesFts.add("outOfWork");
        _columnsScenesFts.add("rule_genre");
        _columnsScenesFts.add("categorys");
        _columnsScenesFts.add("gw_id");
        final FtsTableInfo _infoScenesFts = new FtsTableInfo("scenesFts", _columnsScenesFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `scenesFts` USING FTS4(`match_type` INTEGER NOT NULL, `sub_match_type` INTEGER NOT NULL, `owner_id` TEXT, `scene_id` TEXT, `cover_icon` TEXT, `name` TEXT, `conditions` TEXT, `status_conditions` TEXT, `display_color` TEXT, `actions` TEXT, `enabled` INTEGER NOT NULL, `bound_for_panel` INTEGER NOT NULL, `stick_on_top` INTEGER NOT NULL, `bound_for_wifi_panel` INTEGER NOT NULL, `new_local_scene` INTEGER NOT NULL DEFAULT false, `local_linkage` INTEGER NOT NULL, `linkage_type` INTEGER, `arrow_icon_url` TEXT, `preconditions` TEXT, `panel_type` INTEGER NOT NULL, `disable_time` INTEGER NOT NULL, `full_data` INTEGER NOT NULL, `roomids` TEXT, `position` INTEGER NOT NULL, `outOfWork` INTEGER NOT NULL, `rule_genre` INTEGER NOT NULL, `categorys` TEXT, `gw_id` TEXT)");
        final FtsTableInfo _existingScenesFts = FtsTableInfo.read(_db, "scenesFts");
        if (!_infoScenesFts.equals(_existingScenesFts)) {
          return new RoomOpenHelper.ValidationResult(false, "scenesFts(com.calverex.smart.scene.repository.db.SceneEntity).\n"
                  + " Expected:\n" + _infoScenesFts + "\n"
                  + " Found:\n" + _existingScenesFts);
        }
        final HashSet<String> _columnsLocationFts = new HashSet<String>(6);
        _columnsLocationFts.add("area");
        _columnsLocationFts.add("province");
        _columnsLocationFts.add("city_name");
        _columnsLocationFts.add("city_id");
        _columnsLocationFts.add("pinyin");
        _columnsLocationFts.add("country_code");
        final FtsTableInfo _infoLocationFts = new FtsTableInfo("locationFts", _columnsLocationFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `locationFts` USING FTS4(`area` TEXT, `province` TEXT, `city_name` TEXT, `city_id` TEXT, `pinyin` TEXT, `country_code` TEXT NOT NULL)");
        final FtsTableInfo _existingLocationFts = FtsTableInfo.read(_db, "locationFts");
        if (!_infoLocationFts.equals(_existingLocationFts)) {
          return new RoomOpenHelper.ValidationResult(false, "locationFts(com.calverex.smart.scene.repository.db.LocationEntity).\n"
                  + " Expected:\n" + _infoLocationFts + "\n"
                  + " Found:\n" + _existingLocationFts);
        }
        final HashSet<String> _columnsLogsFts = new HashSet<String>(12);
        _columnsLogsFts.add("action_id");
        _columnsLogsFts.add("action_entity_id");
        _columnsLogsFts.add("action_entity_name");
        _columnsLogsFts.add("execute_time");
        _columnsLogsFts.add("error_code");
        _columnsLogsFts.add("exec_status");
        _columnsLogsFts.add("errorMsg");
        _columnsLogsFts.add("action_entity_url");
        _columnsLogsFts.add("action_executor");
        _columnsLogsFts.add("detail");
        _columnsLogsFts.add("relation_id");
        _columnsLogsFts.add("event_id");
        final FtsTableInfo _infoLogsFts = new FtsTableInfo("logsFts", _columnsLogsFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `logsFts` USING FTS4(`action_id` TEXT, `action_entity_id` TEXT, `action_entity_name` TEXT, `execute_time` TEXT, `error_code` TEXT, `exec_status` INTEGER NOT NULL, `errorMsg` TEXT, `action_entity_url` TEXT, `action_executor` TEXT, `detail` TEXT, `relation_id` INTEGER NOT NULL, `event_id` TEXT)");
        final FtsTableInfo _existingLogsFts = FtsTableInfo.read(_db, "logsFts");
        if (!_infoLogsFts.equals(_existingLogsFts)) {
          return new RoomOpenHelper.ValidationResult(false, "logsFts(com.calverex.smart.scene.repository.db.LogEntity).\n"
                  + " Expected:\n" + _infoLogsFts + "\n"
                  + " Found:\n" + _existingLogsFts);
        }
        final HashMap<String, TableInfo.Column> _columnsFamilyFts = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, not-null flag, primary-key position, default
        // value and origin; home_id is the only key column, at position 1, and 0 marks the others
        // as outside the key.
        _columnsFamilyFts.put("home_id", new TableInfo.Column("home_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyFts.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyFts.put("is_new_cycle", new TableInfo.Column("is_new_cycle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign-key and index sets are empty, so an extra foreign key or index on the live
        // table makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilyFts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilyFts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilyFts = new TableInfo("familyFts", _columnsFamilyFts, _foreignKeysFamilyFts, _indicesFamilyFts);
        final TableInfo _existingFamilyFts = TableInfo.read(_db, "familyFts");
        if (!_infoFamilyFts.equals(_existingFamilyFts)) {
          return new RoomOpenHelper.ValidationResult(false, "familyFts(com.calverex.smart.scene.repository.db.FamilySettingEntity).\n"
                  + " Expected:\n" + _infoFamilyFts + "\n"
                  + " Found:\n" + _existingFamilyFts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "768737a8993e74bb9601fcc91ac6b0f8", "dbbabbdbc3e36274cc6002b97d845c24");
    // The helper is built from the caller's context, the database name and the callback above,
    // through whichever factory the configuration supplies; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Each FTS table is linked to its _content shadow table, so writes that land in the shadow
    // table still invalidate observers of the FTS table; familyFts has no entry because it is an
    // ordinary table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(3);
    _shadowTablesMap.put("scenesFts", "scenesFts_content");
    _shadowTablesMap.put("locationFts", "locationFts_content");
    _shadowTablesMap.put("logsFts", "logsFts_content");
    // No views are declared, so the view map is empty; the four names that follow are the tables
    // observers can watch.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scenesFts","locationFts","logsFts","familyFts");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure part-way leaves no table
      // half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scenesFts`");
      _db.execSQL("DELETE FROM `locationFts`");
      _db.execSQL("DELETE FROM `logsFts`");
      _db.execSQL("DELETE FROM `familyFts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes back into the main
      // file, and VACUUM then reclaims the freed pages; VACUUM is skipped while an outer
      // transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so the database
    // can check that those converters were supplied when it is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SceneFstDao.class, SceneFstDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationFstDao.class, LocationFstDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogFstDao.class, LogFstDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamilyFstDao.class, FamilyFstDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both the spec set and the migration list are empty and
    // schema upgrades come only from migrations supplied in the configuration.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public SceneFstDao sceneFtsDao() {
    // Double-checked locking: the unsynchronized read serves the common case, and the second null
    // check inside the lock stops two threads from each building a DAO; the lock is the database
    // instance itself.
    if (_sceneFstDao != null) {
      return _sceneFstDao;
    } else {
      synchronized(this) {
        if(_sceneFstDao == null) {
          _sceneFstDao = new SceneFstDao_Impl(this);
        }
        return _sceneFstDao;
      }
    }
  }

  @Override
  public LocationFstDao locationFstDao() {
    // Same lazy, locked creation as sceneFtsDao, giving one LocationFstDao_Impl per database
    // instance.
    if (_locationFstDao != null) {
      return _locationFstDao;
    } else {
      synchronized(this) {
        if(_locationFstDao == null) {
          _locationFstDao = new LocationFstDao_Impl(this);
        }
        return _locationFstDao;
      }
    }
  }

  @Override
  public LogFstDao logFstDao() {
    // Same pattern again; concurrent first calls all receive the single LogFstDao_Impl built under
    // the lock.
    if (_logFstDao != null) {
      return _logFstDao;
    } else {
      synchronized(this) {
        if(_logFstDao == null) {
          _logFstDao = new LogFstDao_Impl(this);
        }
        return _logFstDao;
      }
    }
  }

  @Override
  public FamilyFstDao familyFstDao() {
    // Same pattern for the family DAO; once the field is set, later calls return it without taking
    // the lock.
    if (_familyFstDao != null) {
      return _familyFstDao;
    } else {
      synchronized(this) {
        if(_familyFstDao == null) {
          _familyFstDao = new FamilyFstDao_Impl(this);
        }
        return _familyFstDao;
      }
    }
  }
}
