/*
 * Carries out each DAO method through Room. Inserts and updates go through Room's entity adapters
 * inside a transaction. Deletes go through delete(), which runs a compiled statement in a
 * transaction. Reads go through query(), which maps each cursor row by position into a
 * ThingAIHistory. SQL strings are built from the shared fragments COLUMNS, SELECT and PAGE, so the
 * positional arguments must follow the order of the "?" marks exactly.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of ThingAIHistoryDao (what Room's annotation processor would generate; the
 * build runs none): the queries of the DAO's annotations, with their values bound as parameters.
 */
public final class ThingAIHistoryDao_Impl implements ThingAIHistoryDao {
  /**
   * This order fixes the cursor indices 0-13 in query and the bind indices 1-14 in bindAll;
   * reordering one without the others makes values land in the wrong columns.
   */
  private static final String COLUMNS = "`primaryId`,`code`,`message`,`requestId`,`userId`,`homeId`,`source`,`data`,`createTime`,`updateTime`,`type`,`channel`,`options`,`session`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ThingAIHistory> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ThingAIHistory> __updateAdapter;

  public ThingAIHistoryDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a conflict on primaryId fails this statement and throws.
    this.__insertionAdapter = new EntityInsertionAdapter<ThingAIHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `thing_ai_history` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, ThingAIHistory value) {
        // A null primaryId bound at index 1 makes SQLite pick the next AUTOINCREMENT id.
        bindAll(stmt, value);
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<ThingAIHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `thing_ai_history` SET `primaryId` = ?,`code` = ?,`message` = ?,`requestId` = ?,`userId` = ?,`homeId` = ?,`source` = ?,`data` = ?,`createTime` = ?,`updateTime` = ?,`type` = ?,`channel` = ?,`options` = ?,`session` = ? WHERE `primaryId` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, ThingAIHistory value) {
        bindAll(stmt, value);
        // The fifteenth "?" is the WHERE key; the SET clause also rewrites primaryId, with the
        // same value.
        bindLong(stmt, 15, value.getPrimaryId());
      }
    };
  }

  private static void bindAll(SupportSQLiteStatement stmt, ThingAIHistory value) {
    bindLong(stmt, 1, value.getPrimaryId());
    bindText(stmt, 2, value.getCode());
    bindText(stmt, 3, value.getMessage());
    bindText(stmt, 4, value.getRequestId());
    bindText(stmt, 5, value.getUserId());
    bindLong(stmt, 6, value.getHomeId());
    // The Int source is widened because the statement binds integers only as long values.
    bindLong(stmt, 7, value.getSource() == null ? null : value.getSource().longValue());
    bindText(stmt, 8, value.getData());
    bindLong(stmt, 9, value.getCreateTime());
    bindLong(stmt, 10, value.getUpdateTime());
    bindText(stmt, 11, value.getType());
    bindText(stmt, 12, value.getChannel());
    bindText(stmt, 13, value.getOptions());
    bindText(stmt, 14, value.getSession());
  }

  private static void bindLong(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(@NonNull ThingAIHistory data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception skips setTransactionSuccessful, so the finally block's endTransaction rolls
      // the insert back.
      long _result = __insertionAdapter.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(@NonNull ThingAIHistory obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is discarded, so an update that matches
      // nothing goes unnoticed.
      __updateAdapter.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound before the transaction opens; the statement is closed in finally even when
   * executeUpdateDelete throws, and an error while closing is ignored.
   */
  private int delete(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    // Binding goes by each argument's runtime type: null binds NULL, Integer and Long bind as
    // longs, and a String binds as text.
    SimpleSQLiteQuery.bind(_stmt, args);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  private List<ThingAIHistory> query(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final List<ThingAIHistory> _result = new ArrayList<>();
    // try-with-resources closes the cursor even when mapping a row throws.
    try (Cursor _cursor = __db.query(new SimpleSQLiteQuery(sql, args))) {
      while (_cursor.moveToNext()) {
        // Numeric columns are checked with isNull so that a NULL stays null instead of becoming 0;
        // getString already returns null for NULL.
        _result.add(new ThingAIHistory(
            getLong(_cursor, 0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3),
            _cursor.getString(4), getLong(_cursor, 5),
            _cursor.isNull(6) ? null : _cursor.getInt(6), _cursor.getString(7),
            getLong(_cursor, 8), getLong(_cursor, 9), _cursor.getString(10), _cursor.getString(11),
            _cursor.getString(12), _cursor.getString(13)));
      }
    }
    return _result;
  }

  private static Long getLong(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  private static final String SELECT = "SELECT " + COLUMNS + " FROM thing_ai_history WHERE ";

  /**
   * primaryId appears three times and requestId twice, so callers repeat each of them that many
   * times in a row. For example, with primaryId null the first test is true and no row is filtered
   * by id.
   */
  private static final String PAGE = " AND (? IS NULL OR ? <= 0 OR primaryId < ?) AND (? IS NULL OR requestId = ?)";

  @Override
  public ThingAIHistory getById(long primaryId) {
    // Returns null when no row has this id.
    List<ThingAIHistory> list = query(SELECT + "primaryId = ?", primaryId);
    return list.isEmpty() ? null : list.get(0);
  }

  @Override
  public int deleteBy(long homeId, @NonNull String requestId, int source) {
    return delete("DELETE FROM thing_ai_history WHERE homeId = ? AND requestId = ? AND source = ?", homeId, requestId, source);
  }

  @NonNull
  @Override
  public List<ThingAIHistory> getListPageDefaultType(long homeId, int size, Long primaryId, String requestId, String channel) {
    // The nine arguments are homeId, primaryId three times, requestId twice, channel twice, then
    // size. For example, homeId 5, size 20 and primaryId 0 give the 20 newest TEXT_FINISH rows of
    // home 5.
    return query(SELECT + "homeId = ?" + PAGE + " AND type = 'TEXT_FINISH' AND (? IS NULL OR channel = ?) ORDER BY primaryId DESC LIMIT ?",
        homeId, primaryId, primaryId, primaryId, requestId, requestId, channel, channel, size);
  }

  @NonNull
  @Override
  public List<ThingAIHistory> getListPage(long homeId, int size, Long primaryId, String requestId, String type, String channel) {
    // The same order as the default-type page with type inserted before the channel pair: ten
    // arguments.
    return query(SELECT + "homeId = ?" + PAGE + " AND type = ? AND (? IS NULL OR channel = ?) ORDER BY primaryId DESC LIMIT ?",
        homeId, primaryId, primaryId, primaryId, requestId, requestId, type, channel, channel, size);
  }

  @Override
  public int clearBeforeTime(long time) {
    return delete("DELETE FROM thing_ai_history WHERE createTime < ?", time);
  }

  @Override
  public int clearByHomeId(long homeId) {
    return delete("DELETE FROM thing_ai_history WHERE homeId = ?", homeId);
  }

  @Override
  public List<ThingAIHistory> getOtherFinishByRequestId(long homeId, @NonNull String requestId) {
    // The Java literal '\\_' becomes the SQL \_, which ESCAPE '\' makes a literal underscore.
    return query(SELECT + "homeId = ? AND requestId = ? AND type LIKE '%\\_FINISH' ESCAPE '\\' AND type != 'TEXT_FINISH' ORDER BY primaryId ASC",
        homeId, requestId);
  }

  @NonNull
  @Override
  public List<ThingAIHistory> queryHistoryById(int size, long primaryId, long homeId) {
    // Four arguments: homeId, primaryId twice, then size.
    return query(SELECT + "homeId = ? AND (? <= 0 OR primaryId < ?) ORDER BY primaryId DESC LIMIT ?", homeId, primaryId, primaryId, size);
  }

  @Override
  public ThingAIHistory getSingleSendByRequestId(long homeId, @NonNull String requestId) {
    // Ascending order with LIMIT 1 picks the earliest sent row of the request.
    List<ThingAIHistory> list = query(SELECT + "homeId = ? AND requestId = ? AND source = 1 ORDER BY primaryId ASC LIMIT 1", homeId, requestId);
    return list.isEmpty() ? null : list.get(0);
  }
}
