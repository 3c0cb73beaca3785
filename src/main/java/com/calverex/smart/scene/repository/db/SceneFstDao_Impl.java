/*
 * Stores scene records in the scenesFts table and reads them back, using Room's adapters and
 * statements over an android.database Cursor. Writes go through an insert-or-replace adapter, an
 * update-by-rowid adapter, three shared delete statements the constructor builds once, and a
 * per-call batch delete; each write runs inside its own transaction, so a throw rolls back the
 * whole call. Reads bind owner_id, rule_genre or scene_id filters and map every row column by
 * column into a SceneEntity, with list fields kept as strings through one shared Converters
 * instance. Two reads return a Flow that re-runs its query whenever the table changes; the others
 * block the calling thread and return once.
 */
package com.calverex.smart.scene.repository.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements SceneFstDao over a RoomDatabase supplied by the caller. The instance holds no rows,
 * only reusable statement helpers, so every piece of state lives in the database and one instance
 * can serve any number of calls.
 */
@SuppressWarnings("unchecked")
public final class SceneFstDao_Impl implements SceneFstDao {
  /**
   * Database every method works against: it opens the transactions, compiles the statements and
   * provides the connection for cursors; the adapters and shared statements below are bound to
   * this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes one or many SceneEntity rows with the INSERT OR REPLACE text built in the constructor
   * and reports the rowid each row ended up with.
   */
  private final EntityInsertionAdapter<SceneEntity> __insertionAdapterOfSceneEntity;

  /**
   * One converter instance serves both adapters and every read, turning condition, action,
   * precondition and string-list fields to and from the text stored in their columns; the write
   * side and read side must stay paired, or rows written earlier will no longer decode into the
   * same lists.
   */
  private final Converters __converters = new Converters();

  /**
   * Rewrites existing rows matched by rowid; handle and handleMultiple return how many rows the
   * UPDATE changed, so an entity whose rowid is not in the table adds 0 and inserts nothing.
   */
  private final EntityDeletionOrUpdateAdapter<SceneEntity> __updateAdapterOfSceneEntity;

  /**
   * Reusable compiled DELETE keyed on owner_id alone; deleteAll acquires and releases it around
   * each call so the compiled form is shared rather than rebuilt every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable compiled DELETE keyed on owner_id plus rule_genre, used by deleteScenesByType with
   * the same acquire and release pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScenesByType;

  /**
   * Reusable compiled DELETE keyed on scene_id, used by deleteScene.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScene;

  /**
   * Only builds the helper objects; no SQL runs here, because each helper supplies its text
   * through createQuery, which Room calls when the statement is first needed.
   */
  public SceneFstDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order in this adapter defines which column each entity field lands in; the SQL text
    // and the bind indexes must change together.
    this.__insertionAdapterOfSceneEntity = new EntityInsertionAdapter<SceneEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowid of 0 into NULL, which makes SQLite choose a fresh rowid,
        // usually one above the largest in use: an entity with rowid 0 becomes a new row, while an
        // entity with rowid 12 targets row 12 and OR REPLACE overwrites that row if it exists. The
        // 29 columns listed must stay in the same order as the 29 bind indexes below.
        return "INSERT OR REPLACE INTO `scenesFts` (`rowid`,`match_type`,`sub_match_type`,`owner_id`,`scene_id`,`cover_icon`,`name`,`conditions`,`status_conditions`,`display_color`,`actions`,`enabled`,`bound_for_panel`,`stick_on_top`,`bound_for_wifi_panel`,`new_local_scene`,`local_linkage`,`linkage_type`,`arrow_icon_url`,`preconditions`,`panel_type`,`disable_time`,`full_data`,`roomids`,`position`,`outOfWork`,`rule_genre`,`categorys`,`gw_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
        // Index 1 feeds the nullif above, so a rowid of 0 here means a new row rather than a
        // literal rowid 0.
        stmt.bindLong(1, value.getRowid());
        stmt.bindLong(2, value.getMatchType());
        stmt.bindLong(3, value.getSubMatchType());
        // Nullable text fields are bound as SQL NULL rather than as a string, so a null owner id
        // is stored as NULL; later filters of the form owner_id = ? never match such a row,
        // because NULL equals nothing in SQL.
        if (value.getOwnerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwnerId());
        }
        if (value.getSceneId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSceneId());
        }
        if (value.getCoverIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverIcon());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // List fields are stored as text produced by the converters; if a converter returns null
        // the column is written as NULL, and the read methods hand that NULL back to the matching
        // to-list method.
        final String _tmp = __converters.fromConditionList(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // Status conditions share the condition converter, so both condition columns hold the same
        // text format and both decode through toConditionList.
        final String _tmp_1 = __converters.fromConditionList(value.getStatusConditions());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getDisplayColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayColor());
        }
        final String _tmp_2 = __converters.fromActionList(value.getActions());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        // Booleans are stored as 1 or 0; the reads treat any non-zero value as true, so these
        // fields round-trip exactly.
        final int _tmp_3 = value.getEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4 = value.getBoundForPanel() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5 = value.getStickyOnTop() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6 = value.getBoundForWiFiPanel() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7 = value.getNewLocalScene() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8 = value.getLocalLinkage() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        // linkage_type is the one nullable numeric field: a null Integer is stored as NULL, and
        // the reads rebuild null from NULL instead of turning it into 0.
        if (value.getLinkageType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getLinkageType());
        }
        if (value.getArrowIconUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getArrowIconUrl());
        }
        final String _tmp_9 = __converters.fromPreConditionList(value.getPreConditions());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        // Panel type, disable time, position, out-of-work and rule genre are plain numbers bound
        // without a null check; disable time is read back with getLong and the others with getInt.
        stmt.bindLong(21, value.getPanelType());
        stmt.bindLong(22, value.getDisableTime());
        final int _tmp_10 = value.getFullData() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final String _tmp_11 = __converters.fromRoomIdsList(value.getRoomIds());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        // getIndex supplies the position column, which every list query sorts by and
        // searchMinPosition aggregates.
        stmt.bindLong(25, value.getIndex());
        stmt.bindLong(26, value.getOutOfWork());
        stmt.bindLong(27, value.getRuleGenre());
        // Categories go through the same string-list converter as room ids and are read back with
        // toRoomIdsList, so both columns share one text format.
        final String _tmp_12 = __converters.fromRoomIdsList(value.getCategorys());
        if (_tmp_12 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_12);
        }
        // gw_id fills placeholder 29, the last of the insert; adding a column means extending the
        // column list, the VALUES placeholders and this bind sequence together.
        if (value.getGwId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGwId());
        }
      }
    };
    // Update counterpart of the insertion adapter: it binds the same 29 values in the same order,
    // then repeats the rowid as a 30th parameter for the WHERE clause.
    this.__updateAdapterOfSceneEntity = new EntityDeletionOrUpdateAdapter<SceneEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes rowid, with the same value as the WHERE key, so the row keeps
        // its rowid. OR REPLACE means a uniqueness conflict caused by the new values removes the
        // conflicting row instead of failing the update. Unlike the insert, rowid 0 is not mapped
        // to NULL here, so an entity with rowid 0 only updates a row whose rowid really is 0.
        return "UPDATE OR REPLACE `scenesFts` SET `rowid` = ?,`match_type` = ?,`sub_match_type` = ?,`owner_id` = ?,`scene_id` = ?,`cover_icon` = ?,`name` = ?,`conditions` = ?,`status_conditions` = ?,`display_color` = ?,`actions` = ?,`enabled` = ?,`bound_for_panel` = ?,`stick_on_top` = ?,`bound_for_wifi_panel` = ?,`new_local_scene` = ?,`local_linkage` = ?,`linkage_type` = ?,`arrow_icon_url` = ?,`preconditions` = ?,`panel_type` = ?,`disable_time` = ?,`full_data` = ?,`roomids` = ?,`position` = ?,`outOfWork` = ?,`rule_genre` = ?,`categorys` = ?,`gw_id` = ? WHERE `rowid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
        // From here through parameter 29 the bindings mirror the insertion adapter one for one;
        // any change to column order or conversion has to be made in both adapters.
        stmt.bindLong(1, value.getRowid());
        stmt.bindLong(2, value.getMatchType());
        stmt.bindLong(3, value.getSubMatchType());
        if (value.getOwnerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwnerId());
        }
        if (value.getSceneId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSceneId());
        }
        if (value.getCoverIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCoverIcon());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        final String _tmp = __converters.fromConditionList(value.getConditions());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1 = __converters.fromConditionList(value.getStatusConditions());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getDisplayColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayColor());
        }
        final String _tmp_2 = __converters.fromActionList(value.getActions());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final int _tmp_3 = value.getEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4 = value.getBoundForPanel() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final int _tmp_5 = value.getStickyOnTop() ? 1 : 0;
        stmt.bindLong(14, _tmp_5);
        final int _tmp_6 = value.getBoundForWiFiPanel() ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final int _tmp_7 = value.getNewLocalScene() ? 1 : 0;
        stmt.bindLong(16, _tmp_7);
        final int _tmp_8 = value.getLocalLinkage() ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        if (value.getLinkageType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getLinkageType());
        }
        if (value.getArrowIconUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getArrowIconUrl());
        }
        final String _tmp_9 = __converters.fromPreConditionList(value.getPreConditions());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
        stmt.bindLong(21, value.getPanelType());
        stmt.bindLong(22, value.getDisableTime());
        final int _tmp_10 = value.getFullData() ? 1 : 0;
        stmt.bindLong(23, _tmp_10);
        final String _tmp_11 = __converters.fromRoomIdsList(value.getRoomIds());
        if (_tmp_11 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_11);
        }
        stmt.bindLong(25, value.getIndex());
        stmt.bindLong(26, value.getOutOfWork());
        stmt.bindLong(27, value.getRuleGenre());
        final String _tmp_12 = __converters.fromRoomIdsList(value.getCategorys());
        if (_tmp_12 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_12);
        }
        if (value.getGwId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getGwId());
        }
        // Parameter 30 is the WHERE key: for an entity with rowid 7 the statement runs as SET
        // rowid = 7, ... WHERE rowid = 7 and touches at most that single row.
        stmt.bindLong(30, value.getRowid());
      }
    };
    // Removes every scene of one owner id; with a null id the filter compares against NULL and
    // deletes nothing.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scenesFts WHERE owner_id = ?";
        return _query;
      }
    };
    // Narrows the owner delete to one rule_genre value, leaving that owner's scenes of other
    // genres in place.
    this.__preparedStmtOfDeleteScenesByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scenesFts WHERE owner_id = ? AND rule_genre = ?";
        return _query;
      }
    };
    // Deletes by scene_id, removing every row that carries the id if more than one does.
    this.__preparedStmtOfDeleteScene = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scenesFts WHERE scene_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces all scenes inside one transaction, so either every row is written or, if
   * any insert throws, none is kept. The returned list holds one rowid per input entity in input
   * order; an empty input writes nothing and returns an empty list.
   */
  @Override
  public List<Long> insertAll(final List<SceneEntity> scenes) {
    // Room's guard against running this blocking call while a suspending transaction is open on
    // the database; it throws instead of executing outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSceneEntity.insertAndReturnIdsList(scenes);
      // Marking success before endTransaction is what commits; if the adapter throws first, the
      // finally block ends the transaction unmarked and the work rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of insertAll; the returned id is the rowid SQLite assigned or kept, so a
   * caller that passed rowid 0 learns the new row's id from it.
   */
  @Override
  public long insert(final SceneEntity scene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSceneEntity.insertAndReturnId(scene);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each entity by its rowid in one transaction and returns the total of rows changed; for
   * example three entities, one of whose rowids is not in the table, return 2. If any single
   * update throws, all of them roll back.
   */
  @Override
  public int batchUpdate(final List<SceneEntity> scenes) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and is added to once, so the result is exactly the adapter's count.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSceneEntity.handleMultiple(scenes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of batchUpdate: it returns 1 when a row with the entity's rowid existed and
   * 0 when none did, in which case nothing is written.
   */
  @Override
  public int update(final SceneEntity scene) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSceneEntity.handle(scene);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all scenes for relationId through the shared statement and returns how many rows went.
   * The statement is acquired and bound before the transaction begins and released only after it
   * ends, in the finally block, so it goes back even when the delete throws.
   */
  @Override
  public int deleteAll(final String relationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (relationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relationId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing lets the next acquire reuse this same compiled statement; without it, later
      // calls would have to compile another one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the owner's scenes whose rule_genre equals sceneType and returns the count; the same
   * owner and genre pair selects exactly the rows getScenesByType and searchScenesByType return.
   */
  @Override
  public int deleteScenesByType(final String relationId, final int sceneType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScenesByType.acquire();
    int _argIndex = 1;
    if (relationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, relationId);
    }
    // Parameter 2 is the rule_genre value, bound as a long; the order must match the placeholders
    // owner_id = ? AND rule_genre = ?.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sceneType);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScenesByType.release(_stmt);
    }
  }

  /**
   * Removes every row with the given scene id and returns the count; a null id is bound as NULL
   * and removes nothing, and deleteBatchScene covers the case of many ids at once.
   */
  @Override
  public int deleteScene(final String sceneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScene.acquire();
    int _argIndex = 1;
    if (sceneId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sceneId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScene.release(_stmt);
    }
  }

  /**
   * Observes one owner's scenes ordered by position. The query is bound once, here, on the
   * caller's thread; each time the Flow runs the Callable, on first collection and after every
   * change to scenesFts, it reuses that bound statement, so every emission reflects the same
   * owner.
   */
  @Override
  public Flow<List<SceneEntity>> searchAllScenes(final String relationId) {
    final String _sql = "SELECT *, rowid FROM scenesFts WHERE owner_id = ? ORDER  BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (relationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relationId);
    }
    // false means the query is not wrapped in a transaction; the table array names what Room
    // watches, so writes through this class's insert, update and delete methods all cause a fresh
    // list to be emitted.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scenesFts"}, new Callable<List<SceneEntity>>() {
      @Override
      public List<SceneEntity> call() throws Exception {
        // The last two arguments ask for no cursor copy and no cancellation signal; the cursor is
        // closed in finally on every run, while the statement is kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, before the row loop;
          // getColumnIndexOrThrow throws if a column is missing, so a table lacking one fails on
          // the query instead of yielding wrongly filled entities.
          final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
          final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
          final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
          final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
          final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
          final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
          final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
          final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
          final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
          final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
          final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
          final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
          final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
          final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
          final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
          final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
          final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
          final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
          final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
          // rowid is selected explicitly in the SQL so each entity carries it, which the update
          // adapter later matches on.
          final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          // Sizing the list by getCount avoids regrowth while copying rows; zero matching rows
          // give an empty list, never null.
          final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SceneEntity _item;
            final int _tmpMatchType;
            _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
            final int _tmpSubMatchType;
            _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
            final String _tmpOwnerId;
            // Each nullable text column is checked with isNull first, so SQL NULL becomes Java
            // null rather than passing through getString.
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmpOwnerId = null;
            } else {
              _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            }
            final String _tmpSceneId;
            if (_cursor.isNull(_cursorIndexOfSceneId)) {
              _tmpSceneId = null;
            } else {
              _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
            }
            final String _tmpCoverIcon;
            if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
              _tmpCoverIcon = null;
            } else {
              _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<ConditionEntity> _tmpConditions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfConditions)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfConditions);
            }
            // The converter receives null when the column is NULL; what it returns then decides
            // whether the entity holds null or an empty list.
            _tmpConditions = __converters.toConditionList(_tmp);
            final List<ConditionEntity> _tmpStatusConditions;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
            }
            _tmpStatusConditions = __converters.toConditionList(_tmp_1);
            final String _tmpDisplayColor;
            if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
              _tmpDisplayColor = null;
            } else {
              _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
            }
            final List<ActionEntity> _tmpActions;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfActions);
            }
            _tmpActions = __converters.toActionList(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            // Any non-zero stored value counts as true, matching the 1 or 0 the adapters write.
            _tmpEnabled = _tmp_3 != 0;
            final boolean _tmpBoundForPanel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
            _tmpBoundForPanel = _tmp_4 != 0;
            final boolean _tmpStickyOnTop;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
            _tmpStickyOnTop = _tmp_5 != 0;
            final boolean _tmpBoundForWiFiPanel;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
            _tmpBoundForWiFiPanel = _tmp_6 != 0;
            final boolean _tmpNewLocalScene;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
            _tmpNewLocalScene = _tmp_7 != 0;
            final boolean _tmpLocalLinkage;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
            _tmpLocalLinkage = _tmp_8 != 0;
            final Integer _tmpLinkageType;
            // linkage_type keeps null distinct from 0 by checking isNull before getInt, unlike the
            // non-nullable int columns around it.
            if (_cursor.isNull(_cursorIndexOfLinkageType)) {
              _tmpLinkageType = null;
            } else {
              _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
            }
            final String _tmpArrowIconUrl;
            if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
              _tmpArrowIconUrl = null;
            } else {
              _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
            }
            final List<PreConditionEntity> _tmpPreConditions;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfPreConditions)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
            }
            // Preconditions use their own converter pair, fromPreConditionList on write and
            // toPreConditionList here, separate from the condition lists.
            _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
            final int _tmpPanelType;
            _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
            final long _tmpDisableTime;
            // disable_time is read with getLong to match the long bound on write, so large values
            // are not cut to int range.
            _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
            final boolean _tmpFullData;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
            _tmpFullData = _tmp_10 != 0;
            final List<String> _tmpRoomIds;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRoomIds)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
            }
            _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final int _tmpOutOfWork;
            _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
            final int _tmpRuleGenre;
            _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
            final List<String> _tmpCategorys;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCategorys)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
            }
            _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
            final String _tmpGwId;
            if (_cursor.isNull(_cursorIndexOfGwId)) {
              _tmpGwId = null;
            } else {
              _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
            }
            final int _tmpRowid;
            // rowid is read as an int because that is the type the SceneEntity constructor takes.
            _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
            // Argument order follows the SceneEntity constructor, which starts with rowid even
            // though rowid was the last column looked up above.
            _item = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement outlives each query run, so it goes back to Room's pool only when this
      // Callable is garbage collected and finalize runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flow form of getScenesByType: one owner's scenes of a single rule_genre, ordered by position
   * and re-emitted whenever scenesFts changes, even when the change touched another owner, because
   * Room tracks the table as a whole.
   */
  @Override
  public Flow<List<SceneEntity>> searchScenesByType(final String relationId, final int type) {
    final String _sql = "SELECT *, rowid FROM scenesFts WHERE owner_id = ? AND rule_genre = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (relationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relationId);
    }
    _argIndex = 2;
    // type is bound once here; observing another genre needs a new Flow from a new call.
    _statement.bindLong(_argIndex, type);
    // Watches the same single table as searchAllScenes, so both flows re-run on any write to
    // scenesFts.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"scenesFts"}, new Callable<List<SceneEntity>>() {
      @Override
      public List<SceneEntity> call() throws Exception {
        // Row decoding below is the same column-by-column mapping as in searchAllScenes; a change
        // to SceneEntity's fields must be applied to every read method in this class.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
          final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
          final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
          final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
          final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
          final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
          final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
          final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
          final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
          final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
          final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
          final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
          final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
          final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
          final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
          final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
          final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
          final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
          final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
          final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SceneEntity _item;
            final int _tmpMatchType;
            _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
            final int _tmpSubMatchType;
            _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
            final String _tmpOwnerId;
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmpOwnerId = null;
            } else {
              _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            }
            final String _tmpSceneId;
            if (_cursor.isNull(_cursorIndexOfSceneId)) {
              _tmpSceneId = null;
            } else {
              _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
            }
            final String _tmpCoverIcon;
            if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
              _tmpCoverIcon = null;
            } else {
              _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final List<ConditionEntity> _tmpConditions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfConditions)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfConditions);
            }
            _tmpConditions = __converters.toConditionList(_tmp);
            final List<ConditionEntity> _tmpStatusConditions;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
            }
            _tmpStatusConditions = __converters.toConditionList(_tmp_1);
            final String _tmpDisplayColor;
            if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
              _tmpDisplayColor = null;
            } else {
              _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
            }
            final List<ActionEntity> _tmpActions;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfActions);
            }
            _tmpActions = __converters.toActionList(_tmp_2);
            final boolean _tmpEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp_3 != 0;
            final boolean _tmpBoundForPanel;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
            _tmpBoundForPanel = _tmp_4 != 0;
            final boolean _tmpStickyOnTop;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
            _tmpStickyOnTop = _tmp_5 != 0;
            final boolean _tmpBoundForWiFiPanel;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
            _tmpBoundForWiFiPanel = _tmp_6 != 0;
            final boolean _tmpNewLocalScene;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
            _tmpNewLocalScene = _tmp_7 != 0;
            final boolean _tmpLocalLinkage;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
            _tmpLocalLinkage = _tmp_8 != 0;
            final Integer _tmpLinkageType;
            if (_cursor.isNull(_cursorIndexOfLinkageType)) {
              _tmpLinkageType = null;
            } else {
              _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
            }
            final String _tmpArrowIconUrl;
            if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
              _tmpArrowIconUrl = null;
            } else {
              _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
            }
            final List<PreConditionEntity> _tmpPreConditions;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfPreConditions)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
            }
            _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
            final int _tmpPanelType;
            _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
            final long _tmpDisableTime;
            _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
            final boolean _tmpFullData;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
            _tmpFullData = _tmp_10 != 0;
            final List<String> _tmpRoomIds;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfRoomIds)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
            }
            _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final int _tmpOutOfWork;
            _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
            final int _tmpRuleGenre;
            _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
            final List<String> _tmpCategorys;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCategorys)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
            }
            _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
            final String _tmpGwId;
            if (_cursor.isNull(_cursorIndexOfGwId)) {
              _tmpGwId = null;
            } else {
              _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
            }
            final int _tmpRowid;
            _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
            // Rows arrive already sorted by position, so the list order follows position without
            // further sorting.
            _item = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in searchAllScenes, the pooled statement is returned only once this Callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking snapshot of the query searchAllScenes observes; it runs once on the calling thread
   * and returns a plain list. Unlike the Flow versions, the statement is released in finally right
   * after the cursor closes, since nothing reuses it.
   */
  @Override
  public List<SceneEntity> getAllScenes(final String relationId) {
    final String _sql = "SELECT *, rowid FROM scenesFts WHERE owner_id = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (relationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relationId);
    }
    // The guard runs after binding but before the query reaches the database.
    __db.assertNotSuspendingTransaction();
    // A null relationId was bound as NULL, and owner_id = NULL matches no row, so in that case
    // this returns an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
      final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
      final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
      final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
      final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
      final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
      final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
      final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
      final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
      final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
      final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
      final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
      final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
      final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
      final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
      final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
      final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
      final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
      final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      // Rows come in position order; scenes with equal positions keep whatever relative order
      // SQLite returns.
      final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SceneEntity _item;
        final int _tmpMatchType;
        _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
        final int _tmpSubMatchType;
        _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        }
        final String _tmpCoverIcon;
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _tmpCoverIcon = null;
        } else {
          _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final List<ConditionEntity> _tmpConditions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConditions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConditions);
        }
        _tmpConditions = __converters.toConditionList(_tmp);
        final List<ConditionEntity> _tmpStatusConditions;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
        }
        _tmpStatusConditions = __converters.toConditionList(_tmp_1);
        final String _tmpDisplayColor;
        if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
          _tmpDisplayColor = null;
        } else {
          _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
        }
        final List<ActionEntity> _tmpActions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActions);
        }
        _tmpActions = __converters.toActionList(_tmp_2);
        final boolean _tmpEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_3 != 0;
        final boolean _tmpBoundForPanel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
        _tmpBoundForPanel = _tmp_4 != 0;
        final boolean _tmpStickyOnTop;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
        _tmpStickyOnTop = _tmp_5 != 0;
        final boolean _tmpBoundForWiFiPanel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
        _tmpBoundForWiFiPanel = _tmp_6 != 0;
        final boolean _tmpNewLocalScene;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
        _tmpNewLocalScene = _tmp_7 != 0;
        final boolean _tmpLocalLinkage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
        _tmpLocalLinkage = _tmp_8 != 0;
        final Integer _tmpLinkageType;
        if (_cursor.isNull(_cursorIndexOfLinkageType)) {
          _tmpLinkageType = null;
        } else {
          _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
        }
        final String _tmpArrowIconUrl;
        if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
          _tmpArrowIconUrl = null;
        } else {
          _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
        }
        final List<PreConditionEntity> _tmpPreConditions;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPreConditions)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
        }
        _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
        final int _tmpPanelType;
        _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
        final long _tmpDisableTime;
        _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
        final boolean _tmpFullData;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
        _tmpFullData = _tmp_10 != 0;
        final List<String> _tmpRoomIds;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfRoomIds)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
        }
        _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpOutOfWork;
        _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
        final int _tmpRuleGenre;
        _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
        final List<String> _tmpCategorys;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfCategorys)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
        }
        _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
        final String _tmpGwId;
        if (_cursor.isNull(_cursorIndexOfGwId)) {
          _tmpGwId = null;
        } else {
          _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
        }
        final int _tmpRowid;
        _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
        _item = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release follows close, so the pooled query is reused only after its cursor is finished.
      _statement.release();
    }
  }

  /**
   * Blocking snapshot of one owner's scenes for one rule_genre, ordered by position; it returns
   * the same rows that deleteScenesByType with the same pair would remove.
   */
  @Override
  public List<SceneEntity> getScenesByType(final String relationId, final int type) {
    final String _sql = "SELECT *, rowid FROM scenesFts WHERE owner_id = ? AND rule_genre = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (relationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relationId);
    }
    _argIndex = 2;
    // type is bound as a long into rule_genre; the statement was acquired with room for exactly
    // these 2 arguments.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
      final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
      final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
      final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
      final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
      final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
      final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
      final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
      final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
      final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
      final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
      final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
      final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
      final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
      final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
      final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
      final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
      final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
      final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      // An owner with no scenes of that genre yields an empty list.
      final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SceneEntity _item;
        final int _tmpMatchType;
        _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
        final int _tmpSubMatchType;
        _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        }
        final String _tmpCoverIcon;
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _tmpCoverIcon = null;
        } else {
          _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final List<ConditionEntity> _tmpConditions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConditions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConditions);
        }
        _tmpConditions = __converters.toConditionList(_tmp);
        final List<ConditionEntity> _tmpStatusConditions;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
        }
        _tmpStatusConditions = __converters.toConditionList(_tmp_1);
        final String _tmpDisplayColor;
        if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
          _tmpDisplayColor = null;
        } else {
          _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
        }
        final List<ActionEntity> _tmpActions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActions);
        }
        _tmpActions = __converters.toActionList(_tmp_2);
        final boolean _tmpEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_3 != 0;
        final boolean _tmpBoundForPanel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
        _tmpBoundForPanel = _tmp_4 != 0;
        final boolean _tmpStickyOnTop;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
        _tmpStickyOnTop = _tmp_5 != 0;
        final boolean _tmpBoundForWiFiPanel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
        _tmpBoundForWiFiPanel = _tmp_6 != 0;
        final boolean _tmpNewLocalScene;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
        _tmpNewLocalScene = _tmp_7 != 0;
        final boolean _tmpLocalLinkage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
        _tmpLocalLinkage = _tmp_8 != 0;
        final Integer _tmpLinkageType;
        if (_cursor.isNull(_cursorIndexOfLinkageType)) {
          _tmpLinkageType = null;
        } else {
          _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
        }
        final String _tmpArrowIconUrl;
        if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
          _tmpArrowIconUrl = null;
        } else {
          _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
        }
        final List<PreConditionEntity> _tmpPreConditions;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPreConditions)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
        }
        // Preconditions decode through toPreConditionList, the same as in the other reads, so all
        // read methods return identical entities for the same row.
        _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
        final int _tmpPanelType;
        _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
        final long _tmpDisableTime;
        _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
        final boolean _tmpFullData;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
        _tmpFullData = _tmp_10 != 0;
        final List<String> _tmpRoomIds;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfRoomIds)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
        }
        _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpOutOfWork;
        _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
        final int _tmpRuleGenre;
        _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
        final List<String> _tmpCategorys;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfCategorys)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
        }
        _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
        final String _tmpGwId;
        if (_cursor.isNull(_cursorIndexOfGwId)) {
          _tmpGwId = null;
        } else {
          _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
        }
        final int _tmpRowid;
        _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
        _item = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled query returns to Room even if decoding a row throws, for
      // example inside a converter.
      _statement.release();
    }
  }

  /**
   * Looks up one scene by scene_id and returns null when no row matches. With no ORDER BY, if
   * several rows share the id only the first one SQLite returns is decoded and the rest are
   * ignored.
   */
  @Override
  public SceneEntity searchScene(final String sceneId) {
    final String _sql = "SELECT *, rowid FROM scenesFts WHERE scene_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
      final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
      final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
      final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
      final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
      final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
      final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
      final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
      final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
      final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
      final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
      final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
      final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
      final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
      final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
      final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
      final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
      final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
      final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final SceneEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if (_cursor.moveToFirst()) {
        final int _tmpMatchType;
        _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
        final int _tmpSubMatchType;
        _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        }
        final String _tmpCoverIcon;
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _tmpCoverIcon = null;
        } else {
          _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final List<ConditionEntity> _tmpConditions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConditions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConditions);
        }
        _tmpConditions = __converters.toConditionList(_tmp);
        final List<ConditionEntity> _tmpStatusConditions;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
        }
        _tmpStatusConditions = __converters.toConditionList(_tmp_1);
        final String _tmpDisplayColor;
        if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
          _tmpDisplayColor = null;
        } else {
          _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
        }
        final List<ActionEntity> _tmpActions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActions);
        }
        _tmpActions = __converters.toActionList(_tmp_2);
        final boolean _tmpEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_3 != 0;
        final boolean _tmpBoundForPanel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
        _tmpBoundForPanel = _tmp_4 != 0;
        final boolean _tmpStickyOnTop;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
        _tmpStickyOnTop = _tmp_5 != 0;
        final boolean _tmpBoundForWiFiPanel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
        _tmpBoundForWiFiPanel = _tmp_6 != 0;
        final boolean _tmpNewLocalScene;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
        _tmpNewLocalScene = _tmp_7 != 0;
        final boolean _tmpLocalLinkage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
        _tmpLocalLinkage = _tmp_8 != 0;
        final Integer _tmpLinkageType;
        if (_cursor.isNull(_cursorIndexOfLinkageType)) {
          _tmpLinkageType = null;
        } else {
          _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
        }
        final String _tmpArrowIconUrl;
        if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
          _tmpArrowIconUrl = null;
        } else {
          _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
        }
        final List<PreConditionEntity> _tmpPreConditions;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPreConditions)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
        }
        _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
        final int _tmpPanelType;
        _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
        final long _tmpDisableTime;
        _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
        final boolean _tmpFullData;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
        _tmpFullData = _tmp_10 != 0;
        final List<String> _tmpRoomIds;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfRoomIds)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
        }
        _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpOutOfWork;
        _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
        final int _tmpRuleGenre;
        _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
        final List<String> _tmpCategorys;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfCategorys)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
        }
        _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
        final String _tmpGwId;
        if (_cursor.isNull(_cursorIndexOfGwId)) {
          _tmpGwId = null;
        } else {
          _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
        }
        final int _tmpRowid;
        _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
        // The entity is built straight into _result, since at most one row is returned.
        _result = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the scenes whose ids are in the list; the query has no ORDER BY, so results follow
   * SQLite's order, not the input order. An id listed twice still matches its row once, and ids
   * with no row add nothing.
   */
  @Override
  public List<SceneEntity> selectScenesWithSceneIds(final List<String> sceneIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT *, rowid FROM scenesFts WHERE scene_id IN (");
    final int _inputSize = sceneIds.size();
    // One placeholder per id: for three ids the text becomes ... WHERE scene_id IN (?,?,?) and
    // _argCount is 3. With an empty list nothing is appended, leaving IN (), which SQLite treats
    // as matching no row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids to parameters 1 through n in list order; a null element is bound as NULL, and NULL
    // inside IN matches no row.
    for (String _item : sceneIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "match_type");
      final int _cursorIndexOfSubMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_match_type");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_id");
      final int _cursorIndexOfCoverIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_icon");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "conditions");
      final int _cursorIndexOfStatusConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "status_conditions");
      final int _cursorIndexOfDisplayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_color");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfBoundForPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_panel");
      final int _cursorIndexOfStickyOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "stick_on_top");
      final int _cursorIndexOfBoundForWiFiPanel = CursorUtil.getColumnIndexOrThrow(_cursor, "bound_for_wifi_panel");
      final int _cursorIndexOfNewLocalScene = CursorUtil.getColumnIndexOrThrow(_cursor, "new_local_scene");
      final int _cursorIndexOfLocalLinkage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_linkage");
      final int _cursorIndexOfLinkageType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkage_type");
      final int _cursorIndexOfArrowIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "arrow_icon_url");
      final int _cursorIndexOfPreConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "preconditions");
      final int _cursorIndexOfPanelType = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_type");
      final int _cursorIndexOfDisableTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_time");
      final int _cursorIndexOfFullData = CursorUtil.getColumnIndexOrThrow(_cursor, "full_data");
      final int _cursorIndexOfRoomIds = CursorUtil.getColumnIndexOrThrow(_cursor, "roomids");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfOutOfWork = CursorUtil.getColumnIndexOrThrow(_cursor, "outOfWork");
      final int _cursorIndexOfRuleGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_genre");
      final int _cursorIndexOfCategorys = CursorUtil.getColumnIndexOrThrow(_cursor, "categorys");
      final int _cursorIndexOfGwId = CursorUtil.getColumnIndexOrThrow(_cursor, "gw_id");
      final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
      final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SceneEntity _item_1;
        final int _tmpMatchType;
        _tmpMatchType = _cursor.getInt(_cursorIndexOfMatchType);
        final int _tmpSubMatchType;
        _tmpSubMatchType = _cursor.getInt(_cursorIndexOfSubMatchType);
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpSceneId;
        if (_cursor.isNull(_cursorIndexOfSceneId)) {
          _tmpSceneId = null;
        } else {
          _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        }
        final String _tmpCoverIcon;
        if (_cursor.isNull(_cursorIndexOfCoverIcon)) {
          _tmpCoverIcon = null;
        } else {
          _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final List<ConditionEntity> _tmpConditions;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConditions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConditions);
        }
        _tmpConditions = __converters.toConditionList(_tmp);
        final List<ConditionEntity> _tmpStatusConditions;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStatusConditions)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStatusConditions);
        }
        _tmpStatusConditions = __converters.toConditionList(_tmp_1);
        final String _tmpDisplayColor;
        if (_cursor.isNull(_cursorIndexOfDisplayColor)) {
          _tmpDisplayColor = null;
        } else {
          _tmpDisplayColor = _cursor.getString(_cursorIndexOfDisplayColor);
        }
        final List<ActionEntity> _tmpActions;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActions);
        }
        _tmpActions = __converters.toActionList(_tmp_2);
        final boolean _tmpEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_3 != 0;
        final boolean _tmpBoundForPanel;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfBoundForPanel);
        _tmpBoundForPanel = _tmp_4 != 0;
        final boolean _tmpStickyOnTop;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfStickyOnTop);
        _tmpStickyOnTop = _tmp_5 != 0;
        final boolean _tmpBoundForWiFiPanel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBoundForWiFiPanel);
        _tmpBoundForWiFiPanel = _tmp_6 != 0;
        final boolean _tmpNewLocalScene;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfNewLocalScene);
        _tmpNewLocalScene = _tmp_7 != 0;
        final boolean _tmpLocalLinkage;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfLocalLinkage);
        _tmpLocalLinkage = _tmp_8 != 0;
        final Integer _tmpLinkageType;
        if (_cursor.isNull(_cursorIndexOfLinkageType)) {
          _tmpLinkageType = null;
        } else {
          _tmpLinkageType = _cursor.getInt(_cursorIndexOfLinkageType);
        }
        final String _tmpArrowIconUrl;
        if (_cursor.isNull(_cursorIndexOfArrowIconUrl)) {
          _tmpArrowIconUrl = null;
        } else {
          _tmpArrowIconUrl = _cursor.getString(_cursorIndexOfArrowIconUrl);
        }
        final List<PreConditionEntity> _tmpPreConditions;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPreConditions)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPreConditions);
        }
        _tmpPreConditions = __converters.toPreConditionList(_tmp_9);
        final int _tmpPanelType;
        _tmpPanelType = _cursor.getInt(_cursorIndexOfPanelType);
        final long _tmpDisableTime;
        _tmpDisableTime = _cursor.getLong(_cursorIndexOfDisableTime);
        final boolean _tmpFullData;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfFullData);
        _tmpFullData = _tmp_10 != 0;
        final List<String> _tmpRoomIds;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfRoomIds)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfRoomIds);
        }
        _tmpRoomIds = __converters.toRoomIdsList(_tmp_11);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpOutOfWork;
        _tmpOutOfWork = _cursor.getInt(_cursorIndexOfOutOfWork);
        final int _tmpRuleGenre;
        _tmpRuleGenre = _cursor.getInt(_cursorIndexOfRuleGenre);
        final List<String> _tmpCategorys;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfCategorys)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfCategorys);
        }
        _tmpCategorys = __converters.toRoomIdsList(_tmp_12);
        final String _tmpGwId;
        if (_cursor.isNull(_cursorIndexOfGwId)) {
          _tmpGwId = null;
        } else {
          _tmpGwId = _cursor.getString(_cursorIndexOfGwId);
        }
        final int _tmpRowid;
        _tmpRowid = _cursor.getInt(_cursorIndexOfRowid);
        _item_1 = new SceneEntity(_tmpRowid,_tmpMatchType,_tmpSubMatchType,_tmpOwnerId,_tmpSceneId,_tmpCoverIcon,_tmpName,_tmpConditions,_tmpStatusConditions,_tmpDisplayColor,_tmpActions,_tmpEnabled,_tmpBoundForPanel,_tmpStickyOnTop,_tmpBoundForWiFiPanel,_tmpNewLocalScene,_tmpLocalLinkage,_tmpLinkageType,_tmpArrowIconUrl,_tmpPreConditions,_tmpPanelType,_tmpDisableTime,_tmpFullData,_tmpRoomIds,_tmpIndex,_tmpOutOfWork,_tmpRuleGenre,_tmpCategorys,_tmpGwId);
        _result.add(_item_1);
      }
      // Comes back empty when none of the ids exist in the table.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the smallest position among one owner's scenes, read from a single aggregate value.
   */
  @Override
  public int searchMinPosition(final String relationId) {
    // An aggregate without GROUP BY yields one row even when no scene matches; that row then holds
    // NULL.
    final String _sql = "SELECT MIN(position) FROM scenesFts WHERE owner_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (relationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, relationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate is the only column, so it is read by index 0; the else branch applies only
      // if the cursor has no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every scene whose id is in the list in one transaction and returns the number removed.
   * Because the placeholder count varies with the list, the statement is compiled on each call
   * rather than taken from a shared one as deleteScene does.
   */
  @Override
  public int deleteBatchScene(final List<String> sceneIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM scenesFts WHERE scene_id IN (");
    final int _inputSize = sceneIds.size();
    // For two ids the SQL becomes DELETE ... WHERE scene_id IN (?,?); an empty list leaves IN (),
    // which deletes nothing and returns 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : sceneIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding finishes before the transaction begins, so the transaction wraps only the single
    // execute.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no converters that must be supplied from outside; this class creates its own
   * Converters instance in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
