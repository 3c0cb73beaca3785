/*
 * Defines the Room database that stores health data in fourteen SQLite tables: units, users,
 * scale, blood pressure, generic hourly, daily and raw readings, sleep, sport, oximetry and rope
 * records. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * those tables for schema version 3. The delegate's onOpen hands the open connection to the
 * invalidation tracker, which watches the same fourteen table names. Each DAO getter builds its
 * implementation lazily, once per database instance, and passes this database in. clearAllTables
 * deletes every row in one transaction, then checkpoints the WAL and, outside any outer
 * transaction, vacuums the file.
 */
package com.calverex.smart.health;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.health.bean.bpg.BpgAvgDao;
import com.calverex.smart.health.bean.bpg.BpgAvgDao_Impl;
import com.calverex.smart.health.bean.bpg.BpgDao;
import com.calverex.smart.health.bean.bpg.BpgDao_Impl;
import com.calverex.smart.health.bean.common.CommonDao;
import com.calverex.smart.health.bean.common.CommonDao_Impl;
import com.calverex.smart.health.bean.common.CommonDayDao;
import com.calverex.smart.health.bean.common.CommonDayDao_Impl;
import com.calverex.smart.health.bean.common.CommonHourDao;
import com.calverex.smart.health.bean.common.CommonHourDao_Impl;
import com.calverex.smart.health.bean.oxi.OxiAvgDao;
import com.calverex.smart.health.bean.oxi.OxiAvgDao_Impl;
import com.calverex.smart.health.bean.oxi.OxiDao;
import com.calverex.smart.health.bean.oxi.OxiDao_Impl;
import com.calverex.smart.health.bean.rope.RopeHonorDao;
import com.calverex.smart.health.bean.rope.RopeHonorDao_Impl;
import com.calverex.smart.health.bean.scale.ScaleDayDao;
import com.calverex.smart.health.bean.scale.ScaleDayDao_Impl;
import com.calverex.smart.health.bean.scale.ScaleTrendDao;
import com.calverex.smart.health.bean.scale.ScaleTrendDao_Impl;
import com.calverex.smart.health.bean.unit.UnitDao;
import com.calverex.smart.health.bean.unit.UnitDao_Impl;
import com.calverex.smart.health.bean.user.UserDao;
import com.calverex.smart.health.bean.user.UserDao_Impl;
import com.calverex.smart.health.bean.watch.SleepDao;
import com.calverex.smart.health.bean.watch.SleepDao_Impl;
import com.calverex.smart.health.bean.watch.SportDao;
import com.calverex.smart.health.bean.watch.SportDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of HealthDataBase that holds the schema and the DAO instances. It suppresses
 * unchecked and deprecation warnings because the library calls it uses, such as the raw mCallbacks
 * list and TableInfo constructors, would otherwise raise them. The fourteen volatile fields cache
 * one DAO each. Each stays null until its getter is first called and is then never replaced, so
 * every caller of a getter shares one DAO object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthDataBase_Impl extends HealthDataBase {
  // Cached UserDao. It is volatile so that a thread reading it outside the lock sees a fully built
  // UserDao_Impl and never a half-published reference. The same reasoning holds for every DAO
  // field below.
  private volatile UserDao _userDao;

  // Cached UnitDao, null until getUnitDao first runs.
  private volatile UnitDao _unitDao;

  // Cached ScaleTrendDao, null until getScaleTrendDao first runs.
  private volatile ScaleTrendDao _scaleTrendDao;

  // Cached ScaleDayDao, null until getScaleDayDao first runs.
  private volatile ScaleDayDao _scaleDayDao;

  // Cached BpgDao, null until getBpgDao first runs.
  private volatile BpgDao _bpgDao;

  // Cached BpgAvgDao, null until getBpgAvgDao first runs.
  private volatile BpgAvgDao _bpgAvgDao;

  // Cached CommonHourDao, null until getCommonHourDao first runs.
  private volatile CommonHourDao _commonHourDao;

  // Cached CommonDayDao, null until getCommonDayDao first runs.
  private volatile CommonDayDao _commonDayDao;

  // Cached CommonDao, null until getCommonDao first runs.
  private volatile CommonDao _commonDao;

  // Cached SleepDao, null until getSleepDao first runs.
  private volatile SleepDao _sleepDao;

  // Cached SportDao, null until getSportDao first runs.
  private volatile SportDao _sportDao;

  // Cached OxiDao, null until getOxiDao first runs.
  private volatile OxiDao _oxiDao;

  // Cached OxiAvgDao, null until getOxiAvgDao first runs.
  private volatile OxiAvgDao _oxiAvgDao;

  // Cached RopeHonorDao, null until getRopeHonorDao first runs.
  private volatile RopeHonorDao _ropeHonorDao;

  // Room calls this once while the database is initialised. It builds the callback that decides
  // what happens when the file is created, upgraded or opened, then asks the configured factory
  // for the helper that owns the actual SQLite connection.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version that RoomOpenHelper compares with the file's stored version.
    // When the file is older, the migrations from the configuration run. If none cover the gap and
    // destructive fallback is enabled, dropAllTables and then createAllTables run instead. The two
    // hash literals passed after the delegate are compared on open against the row in
    // room_master_table. If neither matches, Room refuses to open the file, so the literal written
    // by createAllTables must stay equal to the first of them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs on a brand-new file and after a destructive reset. Every statement uses IF NOT
      // EXISTS, so running it against tables that already exist changes nothing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The unit table is keyed by unitId, the only NOT NULL column. The remaining four TEXT
        // columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnitData` (`unitId` TEXT NOT NULL, `devId` TEXT, `bindUser` TEXT, `unitName` TEXT, `unitValue` TEXT, PRIMARY KEY(`unitId`))");
        // Unique across the (devId, bindUser, unitName) triple, so one device and user pair can
        // have at most one row per unit name. SQLite treats NULLs in a unique index as distinct,
        // so rows whose devId or bindUser is null never collide with each other here.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UnitData_devId_bindUser_unitName` ON `UnitData` (`devId`, `bindUser`, `unitName`)");
        // Twenty-six columns. Numeric fields are NOT NULL INTEGER or REAL, while every TEXT field
        // is nullable. Any column added here must also be added to _columnsUserInfo with the same
        // type and nullability, or validation after a migration fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfo` (`id` TEXT NOT NULL, `devId` TEXT, `userName` TEXT, `avatar` TEXT, `sex` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `targetWeight` REAL NOT NULL, `weightUnit` TEXT, `heightUnit` TEXT, `jumpRopeTarget` INTEGER NOT NULL, `mileageUnit` TEXT, `stepGoalDaily` INTEGER NOT NULL, `stepTarget` INTEGER NOT NULL, `weightGoal` REAL NOT NULL, `timeZoneId` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `ownerId` TEXT, `userType` INTEGER NOT NULL, `contact` TEXT, `bindUser` TEXT, `diseaseHistory` TEXT, `model` INTEGER NOT NULL, `extInfo` TEXT, PRIMARY KEY(`id`))");
        // Non-unique index on status, so many users may share a status value. It exists only to
        // speed lookups by status.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserInfo_status` ON `UserInfo` (`status`)");
        // Scale readings keyed by uuid with no secondary index. Unlike ScaleDayData, any number of
        // rows may share the same userId, devId and day.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScaleTrendData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `scale` INTEGER NOT NULL, `weight` REAL NOT NULL, `body_r` REAL NOT NULL, `heart` REAL NOT NULL, `day` TEXT, `ext_info` TEXT, `status` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Per-day scale values. It stores weight and body_r but not the scale, heart or ext_info
        // columns of ScaleTrendData.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScaleDayData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `weight` REAL NOT NULL, `body_r` REAL NOT NULL, `day` TEXT, `status` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Limits ScaleDayData to one row per (userId, devId, day). A second row with the same
        // triple but a new uuid violates this index, while rows with a null in any of the three
        // columns do not conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ScaleDayData_userId_devId_day` ON `ScaleDayData` (`userId`, `devId`, `day`)");
        // Blood-pressure readings. sys, dia, pulse and arr are NOT NULL integers, while bpLevel,
        // remark, day and ext_info are nullable text. No secondary index is declared.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BpgData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `bpLevel` TEXT, `arr` INTEGER NOT NULL, `remark` TEXT, `day` TEXT, `ext_info` TEXT, `status` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Same sys, dia and pulse columns as BpgData, but without bpLevel, arr, remark or
        // ext_info. No unique index is declared, so unlike ScaleDayData and OxiAvgData the schema
        // allows several rows for one user, device and day.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BpgAvgData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `sys` INTEGER NOT NULL, `dia` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, `day` TEXT, `status` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Hourly aggregate rows keyed by uuid. sum, max, min, rec and avg are REAL and count and
        // scale are INTEGER, all NOT NULL. The period is held in the nullable TEXT column hour.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonHourData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `healthType` TEXT, `healthCode` TEXT, `sum` REAL NOT NULL, `max` REAL NOT NULL, `min` REAL NOT NULL, `rec` REAL NOT NULL, `count` INTEGER NOT NULL, `avg` REAL NOT NULL, `scale` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `hour` TEXT, PRIMARY KEY(`uuid`))");
        // Same aggregate columns as CommonHourData, with a nullable day column in place of hour.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonDayData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `healthType` TEXT, `healthCode` TEXT, `sum` REAL NOT NULL, `max` REAL NOT NULL, `min` REAL NOT NULL, `rec` REAL NOT NULL, `count` INTEGER NOT NULL, `avg` REAL NOT NULL, `scale` INTEGER NOT NULL, `day` TEXT, `gmt_create` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Single values stored as TEXT in healthValue, with both day and hour columns. It has none
        // of the aggregate columns of the two tables above.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `healthType` TEXT, `healthCode` TEXT, `healthValue` TEXT, `day` TEXT, `hour` TEXT, `scale` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Sleep records whose phase durations are NOT NULL integers. This table has gmt_create but
        // no status or gmt_modified column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SleepData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `deepSleep` INTEGER NOT NULL, `lightSleep` INTEGER NOT NULL, `wakeUp` INTEGER NOT NULL, `totalSleep` INTEGER NOT NULL, `rem` INTEGER NOT NULL, `sleepContent` TEXT, `gmt_create` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // The only table here without a userId column. Rows are tied to a device through devId
        // alone. startTime and endTime are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SportData` (`uuid` TEXT NOT NULL, `devId` TEXT, `type` INTEGER NOT NULL, `healthType` TEXT, `sportType` TEXT, `sportTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `stepCount` INTEGER NOT NULL, `maxRate` INTEGER NOT NULL, `minRate` INTEGER NOT NULL, `avgRate` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Averaged oximetry values as NOT NULL REAL columns. It uses measureTime and gmt_modified
        // instead of the gmt_create column most other tables carry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OxiAvgData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `spo2` REAL NOT NULL, `pr` REAL NOT NULL, `rr` REAL NOT NULL, `pi` REAL NOT NULL, `day` TEXT, `status` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `measureTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Limits OxiAvgData to one row per (userId, devId, day), with the same NULL behaviour as
        // the ScaleDayData index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OxiAvgData_userId_devId_day` ON `OxiAvgData` (`userId`, `devId`, `day`)");
        // Single oximetry readings with the same four REAL measures as OxiAvgData, plus nullable
        // plethysmogram, ext_info and day text columns. No unique index is declared, so a day can
        // hold many rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OxiData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `spo2` REAL NOT NULL, `pr` REAL NOT NULL, `rr` REAL NOT NULL, `pi` REAL NOT NULL, `plethysmogram` TEXT, `day` TEXT, `ext_info` TEXT, `status` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, `measureTime` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // The only table with DEFAULT clauses: uuid defaults to an empty string and each NOT NULL
        // integer defaults to 0. The validation map for this table passes the same defaults, "''"
        // and "0", so changing a default in one place but not the other makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RopeHonorData` (`uuid` TEXT NOT NULL DEFAULT '', `userId` TEXT, `product_id` TEXT, `challenge_level` INTEGER NOT NULL DEFAULT 0, `challenge_size` INTEGER NOT NULL DEFAULT 0, `gmt_modified` INTEGER NOT NULL DEFAULT 0, `gmt_create` INTEGER NOT NULL DEFAULT 0, `ext_info` TEXT, PRIMARY KEY(`uuid`))");
        // Room's bookkeeping table. It is created alongside the entity tables and is never dropped
        // by dropAllTables below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key keeps exactly one identity row. Running
        // createAllTables again overwrites that row instead of adding a second one. The stored
        // hash must equal the identity hash passed to RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf3da51e5238bf1cd328ddfaa0bada88')");
      }

      // Used for destructive resets. It drops all fourteen entity tables but leaves
      // room_master_table in place, whose row createAllTables then overwrites.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UnitData`");
        _db.execSQL("DROP TABLE IF EXISTS `UserInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ScaleTrendData`");
        _db.execSQL("DROP TABLE IF EXISTS `ScaleDayData`");
        _db.execSQL("DROP TABLE IF EXISTS `BpgData`");
        _db.execSQL("DROP TABLE IF EXISTS `BpgAvgData`");
        _db.execSQL("DROP TABLE IF EXISTS `CommonHourData`");
        _db.execSQL("DROP TABLE IF EXISTS `CommonDayData`");
        _db.execSQL("DROP TABLE IF EXISTS `CommonData`");
        _db.execSQL("DROP TABLE IF EXISTS `SleepData`");
        _db.execSQL("DROP TABLE IF EXISTS `SportData`");
        _db.execSQL("DROP TABLE IF EXISTS `OxiAvgData`");
        _db.execSQL("DROP TABLE IF EXISTS `OxiData`");
        _db.execSQL("DROP TABLE IF EXISTS `RopeHonorData`");
        // mCallbacks stays null when the builder added no callbacks, so the null check skips
        // notification. Otherwise every registered callback runs onDestructiveMigration in
        // registration order, after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables for a new file exist. The delegate does no work of its own here and
      // only forwards the event to any registered callbacks, in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs every time a connection opens, including after create or upgrade.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised and before callbacks run. The
        // tracker and any query a callback issues rely on the database already holding this
        // connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection so that later writes to the
        // fourteen tracked tables can notify observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, after the connection and tracker are ready, so they can query the
        // database safely.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It removes the library's FTS content-sync triggers from
      // the file so that migrations can alter tables freely. No entity in this schema is an FTS
      // table, so the shadow-table map below stays empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Hook run after migrations. It is empty because no FTS triggers or other post-migration
      // steps are needed for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table against the schema it should have, comparing columns, foreign keys and
      // indices. Each step builds the expected TableInfo and reads the actual one from the open
      // file with TableInfo.read. The first mismatch returns a failed result with both
      // descriptions, and Room then refuses to continue with the migrated file. Example: a
      // migration that forgets to add extInfo to UserInfo leaves 25 columns, equals fails on the
      // second table, and the message shows both column sets.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, declared type, NOT NULL flag, primary-key position, default
        // value and origin. A position of 1 marks the single primary-key column, and 0 means the
        // column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsUnitData = new HashMap<String, TableInfo.Column>(5);
        _columnsUnitData.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("bindUser", new TableInfo.Column("bindUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("unitName", new TableInfo.Column("unitName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnitData.put("unitValue", new TableInfo.Column("unitValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means the table must declare no foreign keys at all. A foreign
        // key added to the real table would break equality.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnitData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnitData = new HashSet<TableInfo.Index>(1);
        // Must match the index created in createAllTables in name, uniqueness (true), column order
        // and ASC ordering. For example, swapping bindUser and unitName in either place makes this
        // check fail.
        _indicesUnitData.add(new TableInfo.Index("index_UnitData_devId_bindUser_unitName", true, Arrays.asList("devId", "bindUser", "unitName"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoUnitData = new TableInfo("UnitData", _columnsUnitData, _foreignKeysUnitData, _indicesUnitData);
        final TableInfo _existingUnitData = TableInfo.read(_db, "UnitData");
        // The checks return at the first failing table, so a later table is not examined until
        // every table before it passes.
        if (!_infoUnitData.equals(_existingUnitData)) {
          return new RoomOpenHelper.ValidationResult(false, "UnitData(com.calverex.smart.health.bean.unit.UnitData).\n"
                  + " Expected:\n" + _infoUnitData + "\n"
                  + " Found:\n" + _existingUnitData);
        }
        // Capacity 26 matches the UserInfo column count, so the map never needs to resize.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(26);
        _columnsUserInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("targetWeight", new TableInfo.Column("targetWeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("weightUnit", new TableInfo.Column("weightUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("heightUnit", new TableInfo.Column("heightUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("jumpRopeTarget", new TableInfo.Column("jumpRopeTarget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("mileageUnit", new TableInfo.Column("mileageUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("stepGoalDaily", new TableInfo.Column("stepGoalDaily", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("stepTarget", new TableInfo.Column("stepTarget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("weightGoal", new TableInfo.Column("weightGoal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("timeZoneId", new TableInfo.Column("timeZoneId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("bindUser", new TableInfo.Column("bindUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("diseaseHistory", new TableInfo.Column("diseaseHistory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("model", new TableInfo.Column("model", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("extInfo", new TableInfo.Column("extInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(1);
        // false marks the status index as non-unique, matching the CREATE INDEX statement without
        // UNIQUE.
        _indicesUserInfo.add(new TableInfo.Index("index_UserInfo_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final TableInfo _infoUserInfo = new TableInfo("UserInfo", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "UserInfo");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UserInfo(com.calverex.smart.health.bean.user.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // Twelve columns. The empty index set below means an extra index on this table would also
        // fail validation.
        final HashMap<String, TableInfo.Column> _columnsScaleTrendData = new HashMap<String, TableInfo.Column>(12);
        _columnsScaleTrendData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("body_r", new TableInfo.Column("body_r", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("heart", new TableInfo.Column("heart", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleTrendData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScaleTrendData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScaleTrendData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScaleTrendData = new TableInfo("ScaleTrendData", _columnsScaleTrendData, _foreignKeysScaleTrendData, _indicesScaleTrendData);
        final TableInfo _existingScaleTrendData = TableInfo.read(_db, "ScaleTrendData");
        if (!_infoScaleTrendData.equals(_existingScaleTrendData)) {
          return new RoomOpenHelper.ValidationResult(false, "ScaleTrendData(com.calverex.smart.health.bean.scale.ScaleTrendData).\n"
                  + " Expected:\n" + _infoScaleTrendData + "\n"
                  + " Found:\n" + _existingScaleTrendData);
        }
        // Nine columns. The unique index added below must match
        // index_ScaleDayData_userId_devId_day exactly.
        final HashMap<String, TableInfo.Column> _columnsScaleDayData = new HashMap<String, TableInfo.Column>(9);
        _columnsScaleDayData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("body_r", new TableInfo.Column("body_r", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleDayData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScaleDayData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScaleDayData = new HashSet<TableInfo.Index>(1);
        // Column order userId, devId, day is part of the comparison and must match the CREATE
        // UNIQUE INDEX statement.
        _indicesScaleDayData.add(new TableInfo.Index("index_ScaleDayData_userId_devId_day", true, Arrays.asList("userId", "devId", "day"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoScaleDayData = new TableInfo("ScaleDayData", _columnsScaleDayData, _foreignKeysScaleDayData, _indicesScaleDayData);
        final TableInfo _existingScaleDayData = TableInfo.read(_db, "ScaleDayData");
        if (!_infoScaleDayData.equals(_existingScaleDayData)) {
          return new RoomOpenHelper.ValidationResult(false, "ScaleDayData(com.calverex.smart.health.bean.scale.ScaleDayData).\n"
                  + " Expected:\n" + _infoScaleDayData + "\n"
                  + " Found:\n" + _existingScaleDayData);
        }
        // Fourteen columns, with no indices or foreign keys expected.
        final HashMap<String, TableInfo.Column> _columnsBpgData = new HashMap<String, TableInfo.Column>(14);
        _columnsBpgData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("sys", new TableInfo.Column("sys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("dia", new TableInfo.Column("dia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("bpLevel", new TableInfo.Column("bpLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("arr", new TableInfo.Column("arr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBpgData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBpgData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBpgData = new TableInfo("BpgData", _columnsBpgData, _foreignKeysBpgData, _indicesBpgData);
        final TableInfo _existingBpgData = TableInfo.read(_db, "BpgData");
        if (!_infoBpgData.equals(_existingBpgData)) {
          return new RoomOpenHelper.ValidationResult(false, "BpgData(com.calverex.smart.health.bean.bpg.BpgData).\n"
                  + " Expected:\n" + _infoBpgData + "\n"
                  + " Found:\n" + _existingBpgData);
        }
        // Ten columns. No index is expected, matching the CREATE statement for BpgAvgData.
        final HashMap<String, TableInfo.Column> _columnsBpgAvgData = new HashMap<String, TableInfo.Column>(10);
        _columnsBpgAvgData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("sys", new TableInfo.Column("sys", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("dia", new TableInfo.Column("dia", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("pulse", new TableInfo.Column("pulse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBpgAvgData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBpgAvgData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBpgAvgData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBpgAvgData = new TableInfo("BpgAvgData", _columnsBpgAvgData, _foreignKeysBpgAvgData, _indicesBpgAvgData);
        final TableInfo _existingBpgAvgData = TableInfo.read(_db, "BpgAvgData");
        if (!_infoBpgAvgData.equals(_existingBpgAvgData)) {
          return new RoomOpenHelper.ValidationResult(false, "BpgAvgData(com.calverex.smart.health.bean.bpg.BpgAvgData).\n"
                  + " Expected:\n" + _infoBpgAvgData + "\n"
                  + " Found:\n" + _existingBpgAvgData);
        }
        // Fifteen columns. The map is keyed by name, so the order of the put calls does not matter
        // for equality, even though hour comes last in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCommonHourData = new HashMap<String, TableInfo.Column>(15);
        _columnsCommonHourData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("healthType", new TableInfo.Column("healthType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("healthCode", new TableInfo.Column("healthCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("sum", new TableInfo.Column("sum", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("max", new TableInfo.Column("max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("min", new TableInfo.Column("min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("rec", new TableInfo.Column("rec", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("avg", new TableInfo.Column("avg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonHourData.put("hour", new TableInfo.Column("hour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonHourData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonHourData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonHourData = new TableInfo("CommonHourData", _columnsCommonHourData, _foreignKeysCommonHourData, _indicesCommonHourData);
        final TableInfo _existingCommonHourData = TableInfo.read(_db, "CommonHourData");
        if (!_infoCommonHourData.equals(_existingCommonHourData)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonHourData(com.calverex.smart.health.bean.common.CommonHourData).\n"
                  + " Expected:\n" + _infoCommonHourData + "\n"
                  + " Found:\n" + _existingCommonHourData);
        }
        // Fifteen columns, the same as CommonHourData but with day instead of hour.
        final HashMap<String, TableInfo.Column> _columnsCommonDayData = new HashMap<String, TableInfo.Column>(15);
        _columnsCommonDayData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("healthType", new TableInfo.Column("healthType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("healthCode", new TableInfo.Column("healthCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("sum", new TableInfo.Column("sum", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("max", new TableInfo.Column("max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("min", new TableInfo.Column("min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("rec", new TableInfo.Column("rec", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("avg", new TableInfo.Column("avg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonDayData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonDayData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonDayData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonDayData = new TableInfo("CommonDayData", _columnsCommonDayData, _foreignKeysCommonDayData, _indicesCommonDayData);
        final TableInfo _existingCommonDayData = TableInfo.read(_db, "CommonDayData");
        if (!_infoCommonDayData.equals(_existingCommonDayData)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonDayData(com.calverex.smart.health.bean.common.CommonDayData).\n"
                  + " Expected:\n" + _infoCommonDayData + "\n"
                  + " Found:\n" + _existingCommonDayData);
        }
        // Eleven columns, including both day and hour, with no indices.
        final HashMap<String, TableInfo.Column> _columnsCommonData = new HashMap<String, TableInfo.Column>(11);
        _columnsCommonData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("healthType", new TableInfo.Column("healthType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("healthCode", new TableInfo.Column("healthCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("healthValue", new TableInfo.Column("healthValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("hour", new TableInfo.Column("hour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("scale", new TableInfo.Column("scale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonData = new TableInfo("CommonData", _columnsCommonData, _foreignKeysCommonData, _indicesCommonData);
        final TableInfo _existingCommonData = TableInfo.read(_db, "CommonData");
        if (!_infoCommonData.equals(_existingCommonData)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonData(com.calverex.smart.health.bean.common.CommonData).\n"
                  + " Expected:\n" + _infoCommonData + "\n"
                  + " Found:\n" + _existingCommonData);
        }
        // Ten columns for SleepData, with no indices.
        final HashMap<String, TableInfo.Column> _columnsSleepData = new HashMap<String, TableInfo.Column>(10);
        _columnsSleepData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("deepSleep", new TableInfo.Column("deepSleep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("lightSleep", new TableInfo.Column("lightSleep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("wakeUp", new TableInfo.Column("wakeUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("totalSleep", new TableInfo.Column("totalSleep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("rem", new TableInfo.Column("rem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("sleepContent", new TableInfo.Column("sleepContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepData = new TableInfo("SleepData", _columnsSleepData, _foreignKeysSleepData, _indicesSleepData);
        final TableInfo _existingSleepData = TableInfo.read(_db, "SleepData");
        if (!_infoSleepData.equals(_existingSleepData)) {
          return new RoomOpenHelper.ValidationResult(false, "SleepData(com.calverex.smart.health.bean.watch.SleepData).\n"
                  + " Expected:\n" + _infoSleepData + "\n"
                  + " Found:\n" + _existingSleepData);
        }
        // Fourteen columns with no userId entry, matching the SportData CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSportData = new HashMap<String, TableInfo.Column>(14);
        _columnsSportData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("healthType", new TableInfo.Column("healthType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("sportType", new TableInfo.Column("sportType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("sportTime", new TableInfo.Column("sportTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("stepCount", new TableInfo.Column("stepCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("maxRate", new TableInfo.Column("maxRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("minRate", new TableInfo.Column("minRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("avgRate", new TableInfo.Column("avgRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSportData.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportData = new TableInfo("SportData", _columnsSportData, _foreignKeysSportData, _indicesSportData);
        final TableInfo _existingSportData = TableInfo.read(_db, "SportData");
        if (!_infoSportData.equals(_existingSportData)) {
          return new RoomOpenHelper.ValidationResult(false, "SportData(com.calverex.smart.health.bean.watch.SportData).\n"
                  + " Expected:\n" + _infoSportData + "\n"
                  + " Found:\n" + _existingSportData);
        }
        // Eleven columns. The unique index below mirrors the ScaleDayData one on the same column
        // triple.
        final HashMap<String, TableInfo.Column> _columnsOxiAvgData = new HashMap<String, TableInfo.Column>(11);
        _columnsOxiAvgData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("spo2", new TableInfo.Column("spo2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("pr", new TableInfo.Column("pr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("rr", new TableInfo.Column("rr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("pi", new TableInfo.Column("pi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiAvgData.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOxiAvgData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOxiAvgData = new HashSet<TableInfo.Index>(1);
        // Unique index on (userId, devId, day) in that order, matching the CREATE UNIQUE INDEX for
        // OxiAvgData.
        _indicesOxiAvgData.add(new TableInfo.Index("index_OxiAvgData_userId_devId_day", true, Arrays.asList("userId", "devId", "day"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoOxiAvgData = new TableInfo("OxiAvgData", _columnsOxiAvgData, _foreignKeysOxiAvgData, _indicesOxiAvgData);
        final TableInfo _existingOxiAvgData = TableInfo.read(_db, "OxiAvgData");
        if (!_infoOxiAvgData.equals(_existingOxiAvgData)) {
          return new RoomOpenHelper.ValidationResult(false, "OxiAvgData(com.calverex.smart.health.bean.oxi.OxiAvgData).\n"
                  + " Expected:\n" + _infoOxiAvgData + "\n"
                  + " Found:\n" + _existingOxiAvgData);
        }
        // Thirteen columns, including plethysmogram, with no indices.
        final HashMap<String, TableInfo.Column> _columnsOxiData = new HashMap<String, TableInfo.Column>(13);
        _columnsOxiData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("devId", new TableInfo.Column("devId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("spo2", new TableInfo.Column("spo2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("pr", new TableInfo.Column("pr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("rr", new TableInfo.Column("rr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("pi", new TableInfo.Column("pi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("plethysmogram", new TableInfo.Column("plethysmogram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOxiData.put("measureTime", new TableInfo.Column("measureTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOxiData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOxiData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOxiData = new TableInfo("OxiData", _columnsOxiData, _foreignKeysOxiData, _indicesOxiData);
        final TableInfo _existingOxiData = TableInfo.read(_db, "OxiData");
        if (!_infoOxiData.equals(_existingOxiData)) {
          return new RoomOpenHelper.ValidationResult(false, "OxiData(com.calverex.smart.health.bean.oxi.OxiData).\n"
                  + " Expected:\n" + _infoOxiData + "\n"
                  + " Found:\n" + _existingOxiData);
        }
        // Eight columns. This is the only map whose default values are not null.
        final HashMap<String, TableInfo.Column> _columnsRopeHonorData = new HashMap<String, TableInfo.Column>(8);
        // The default "''" is the SQL text of an empty-string literal, exactly as written in the
        // DEFAULT clause of the CREATE statement.
        _columnsRopeHonorData.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must match DEFAULT 0 in the CREATE statement. The two gmt columns and
        // challenge_size below follow the same rule.
        _columnsRopeHonorData.put("challenge_level", new TableInfo.Column("challenge_level", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("challenge_size", new TableInfo.Column("challenge_size", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("gmt_modified", new TableInfo.Column("gmt_modified", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("gmt_create", new TableInfo.Column("gmt_create", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRopeHonorData.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRopeHonorData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRopeHonorData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRopeHonorData = new TableInfo("RopeHonorData", _columnsRopeHonorData, _foreignKeysRopeHonorData, _indicesRopeHonorData);
        final TableInfo _existingRopeHonorData = TableInfo.read(_db, "RopeHonorData");
        if (!_infoRopeHonorData.equals(_existingRopeHonorData)) {
          return new RoomOpenHelper.ValidationResult(false, "RopeHonorData(com.calverex.smart.health.bean.rope.RopeHonorData).\n"
                  + " Expected:\n" + _infoRopeHonorData + "\n"
                  + " Found:\n" + _existingRopeHonorData);
        }
        // Reached only when all fourteen tables matched. The null message signals that there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bf3da51e5238bf1cd328ddfaa0bada88", "9e9a7d233d5f42597a0d71b74ce7e6da");
    // A null configuration.name gives an in-memory database, in the usual SupportSQLiteOpenHelper
    // manner. Otherwise the name is the database file name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation used can be
    // swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that maps each table name to its observers. The names must equal the real
  // table names, because a table left out here never triggers invalidation of queries that read
  // it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views that depend on
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UnitData","UserInfo","ScaleTrendData","ScaleDayData","BpgData","BpgAvgData","CommonHourData","CommonDayData","CommonData","SleepData","SportData","OxiAvgData","OxiData","RopeHonorData");
  }

  // Removes every row from every entity table while keeping the tables and the schema version
  // intact.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The fourteen deletes share one transaction, so either every table is emptied or, if a
      // delete throws, none of them are.
      super.beginTransaction();
      // No table declares a foreign key, so the order of these deletes has no constraint effect.
      _db.execSQL("DELETE FROM `UnitData`");
      _db.execSQL("DELETE FROM `UserInfo`");
      _db.execSQL("DELETE FROM `ScaleTrendData`");
      _db.execSQL("DELETE FROM `ScaleDayData`");
      _db.execSQL("DELETE FROM `BpgData`");
      _db.execSQL("DELETE FROM `BpgAvgData`");
      _db.execSQL("DELETE FROM `CommonHourData`");
      _db.execSQL("DELETE FROM `CommonDayData`");
      _db.execSQL("DELETE FROM `CommonData`");
      _db.execSQL("DELETE FROM `SleepData`");
      _db.execSQL("DELETE FROM `SportData`");
      _db.execSQL("DELETE FROM `OxiAvgData`");
      _db.execSQL("DELETE FROM `OxiData`");
      _db.execSQL("DELETE FROM `RopeHonorData`");
      // Without this call, endTransaction would roll back all the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed before the cleanup
      // steps below.
      super.endTransaction();
      // A FULL checkpoint copies the WAL contents back into the main file. The returned cursor is
      // closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller already held an outer
      // transaction, this endTransaction only closed the nested level, inTransaction stays true,
      // and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. Room checks this
  // against the converters registered on the builder, so that a DAO whose converter was not
  // supplied fails early.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Ends up with fourteen entries, one for each DAO interface, each keyed by the interface
    // rather than the _Impl class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnitDao.class, UnitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScaleTrendDao.class, ScaleTrendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScaleDayDao.class, ScaleDayDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BpgDao.class, BpgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BpgAvgDao.class, BpgAvgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommonHourDao.class, CommonHourDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommonDayDao.class, CommonDayDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommonDao.class, CommonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SleepDao.class, SleepDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SportDao.class, SportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OxiDao.class, OxiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OxiAvgDao.class, OxiAvgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RopeHonorDao.class, RopeHonorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are declared. Every version change must
  // come from manual migrations in the configuration or from destructive fallback.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The map argument is ignored and the returned list is empty, matching the empty spec set above.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO without locking once it
  // exists. Otherwise the check is repeated while holding this database's monitor, so two threads
  // racing here build only one UserDao_Impl. Every other getter below follows the same pattern and
  // locks on the same monitor.
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locking on this means first-time creation of different DAOs is serialised, which only
      // matters on the first call to each getter.
      synchronized(this) {
        // The second check catches the case where another thread created the DAO between the
        // unlocked read and acquiring the lock.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Lazily creates and caches the UnitDao, using the same locking as getUserDao.
  @Override
  public UnitDao getUnitDao() {
    if (_unitDao != null) {
      return _unitDao;
    } else {
      synchronized(this) {
        if(_unitDao == null) {
          _unitDao = new UnitDao_Impl(this);
        }
        return _unitDao;
      }
    }
  }

  // Lazily creates and caches the ScaleTrendDao, using the same locking as getUserDao.
  @Override
  public ScaleTrendDao getScaleTrendDao() {
    if (_scaleTrendDao != null) {
      return _scaleTrendDao;
    } else {
      synchronized(this) {
        if(_scaleTrendDao == null) {
          _scaleTrendDao = new ScaleTrendDao_Impl(this);
        }
        return _scaleTrendDao;
      }
    }
  }

  // Lazily creates and caches the ScaleDayDao, using the same locking as getUserDao.
  @Override
  public ScaleDayDao getScaleDayDao() {
    if (_scaleDayDao != null) {
      return _scaleDayDao;
    } else {
      synchronized(this) {
        if(_scaleDayDao == null) {
          _scaleDayDao = new ScaleDayDao_Impl(this);
        }
        return _scaleDayDao;
      }
    }
  }

  // Lazily creates and caches the BpgDao, using the same locking as getUserDao.
  @Override
  public BpgDao getBpgDao() {
    if (_bpgDao != null) {
      return _bpgDao;
    } else {
      synchronized(this) {
        if(_bpgDao == null) {
          _bpgDao = new BpgDao_Impl(this);
        }
        return _bpgDao;
      }
    }
  }

  // Lazily creates and caches the BpgAvgDao, using the same locking as getUserDao.
  @Override
  public BpgAvgDao getBpgAvgDao() {
    if (_bpgAvgDao != null) {
      return _bpgAvgDao;
    } else {
      synchronized(this) {
        if(_bpgAvgDao == null) {
          _bpgAvgDao = new BpgAvgDao_Impl(this);
        }
        return _bpgAvgDao;
      }
    }
  }

  // Lazily creates and caches the CommonHourDao, using the same locking as getUserDao.
  @Override
  public CommonHourDao getCommonHourDao() {
    if (_commonHourDao != null) {
      return _commonHourDao;
    } else {
      synchronized(this) {
        if(_commonHourDao == null) {
          _commonHourDao = new CommonHourDao_Impl(this);
        }
        return _commonHourDao;
      }
    }
  }

  // Lazily creates and caches the CommonDayDao, using the same locking as getUserDao.
  @Override
  public CommonDayDao getCommonDayDao() {
    if (_commonDayDao != null) {
      return _commonDayDao;
    } else {
      synchronized(this) {
        if(_commonDayDao == null) {
          _commonDayDao = new CommonDayDao_Impl(this);
        }
        return _commonDayDao;
      }
    }
  }

  // Lazily creates and caches the CommonDao, using the same locking as getUserDao.
  @Override
  public CommonDao getCommonDao() {
    if (_commonDao != null) {
      return _commonDao;
    } else {
      synchronized(this) {
        if(_commonDao == null) {
          _commonDao = new CommonDao_Impl(this);
        }
        return _commonDao;
      }
    }
  }

  // Lazily creates and caches the SleepDao, using the same locking as getUserDao.
  @Override
  public SleepDao getSleepDao() {
    if (_sleepDao != null) {
      return _sleepDao;
    } else {
      synchronized(this) {
        if(_sleepDao == null) {
          _sleepDao = new SleepDao_Impl(this);
        }
        return _sleepDao;
      }
    }
  }

  // Lazily creates and caches the SportDao, using the same locking as getUserDao.
  @Override
  public SportDao getSportDao() {
    if (_sportDao != null) {
      return _sportDao;
    } else {
      synchronized(this) {
        if(_sportDao == null) {
          _sportDao = new SportDao_Impl(this);
        }
        return _sportDao;
      }
    }
  }

  // Lazily creates and caches the OxiDao, using the same locking as getUserDao.
  @Override
  public OxiDao getOxiDao() {
    if (_oxiDao != null) {
      return _oxiDao;
    } else {
      synchronized(this) {
        if(_oxiDao == null) {
          _oxiDao = new OxiDao_Impl(this);
        }
        return _oxiDao;
      }
    }
  }

  // Lazily creates and caches the OxiAvgDao, using the same locking as getUserDao.
  @Override
  public OxiAvgDao getOxiAvgDao() {
    if (_oxiAvgDao != null) {
      return _oxiAvgDao;
    } else {
      synchronized(this) {
        if(_oxiAvgDao == null) {
          _oxiAvgDao = new OxiAvgDao_Impl(this);
        }
        return _oxiAvgDao;
      }
    }
  }

  // Lazily creates and caches the RopeHonorDao, using the same locking as getUserDao.
  @Override
  public RopeHonorDao getRopeHonorDao() {
    if (_ropeHonorDao != null) {
      return _ropeHonorDao;
    } else {
      synchronized(this) {
        if(_ropeHonorDao == null) {
          _ropeHonorDao = new RopeHonorDao_Impl(this);
        }
        return _ropeHonorDao;
      }
    }
  }
}
