/*
 * Implements LogFstDao on the logsFts table through Room. The insert and the delete each run in
 * their own transaction and use statements set up once in the constructor. The three lookups share
 * one cursor-to-LogEntity mapping in query(). The detail column holds JSON that Converters writes
 * on insert and parses on read, and every other field maps to one column. Each method asserts it
 * is not inside a suspending Room transaction, so calling one from a coroutine withTransaction
 * block throws.
 */
package com.calverex.smart.scene.repository.db;

import android.database.Cursor;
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
 * Data access for the logsFts table, in the form Room writes for the LogFstDao queries.
 */
public final class LogFstDao_Impl implements LogFstDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

  /**
   * This is a private Converters instance, used only for the detail column.
   */
  private final Converters __converters = new Converters();

  /**
   * Compiled once and reused. acquire() hands out the statement and release() returns it; while it
   * is held, other callers get a fresh copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public LogFstDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row whose key clashes instead of failing. The twelve
        // placeholders follow the order in which bind() fills them.
        return "INSERT OR REPLACE INTO `logsFts` (`action_id`,`action_entity_id`,`action_entity_name`,`execute_time`,`error_code`,`exec_status`,`errorMsg`,`action_entity_url`,`action_executor`,`detail`,`relation_id`,`event_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogEntity value) {
        // Indexes start at 1 and must follow the column list of the INSERT. Nullable strings go
        // through bindString so that null becomes SQL NULL.
        bindString(stmt, 1, value.getActionId());
        bindString(stmt, 2, value.getActionEntityId());
        bindString(stmt, 3, value.getActionEntityName());
        bindString(stmt, 4, value.getExecuteTime());
        bindString(stmt, 5, value.getErrorCode());
        stmt.bindLong(6, value.getExecStatus());
        bindString(stmt, 7, value.getErrorMsg());
        bindString(stmt, 8, value.getActionEntityUrl());
        bindString(stmt, 9, value.getActionExecutor());
        // The LogDetail list is stored as JSON text, and a null list binds NULL.
        bindString(stmt, 10, __converters.fromLogDetailList(value.getDetail()));
        stmt.bindLong(11, value.getRelationId());
        bindString(stmt, 12, value.getEventId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM logsFts WHERE relation_id = ? AND event_id = ?";
      }
    };
  }

  /**
   * SupportSQLiteStatement.bindString does not accept null, so a null value is bound as NULL
   * explicitly.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final LogEntity log) {
    // Throws if called inside a coroutine-based Room transaction, where a blocking call like this
    // can deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert.
      long _result = __insertionAdapterOfLogEntity.insertAndReturnId(log);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long relationId, final String eventId) {
    __db.assertNotSuspendingTransaction();
    // The arguments are bound before the transaction opens. The finally block returns the
    // statement to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, relationId);
    bindString(_stmt, 2, eventId);
    __db.beginTransaction();
    try {
      // Returns the number of rows matching both keys, and 0 when none do.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<LogEntity> searchAllById(final long relationId, final String eventId) {
    // The 2 is the argument count, used to size the pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM logsFts WHERE relation_id = ? AND event_id = ?", 2);
    _statement.bindLong(1, relationId);
    // A null eventId matches no row, because event_id = NULL is never true in SQL. The result is
    // then an empty list, and deleteById likewise removes nothing.
    if (eventId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, eventId);
    }
    return query(_statement);
  }

  @Override
  public LogEntity searchLogById(final String actionId) {
    // LIMIT 1 caps the read. If several events share an action id, the query does not fix which of
    // those rows comes first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM logsFts WHERE action_id = ? LIMIT 1", 1);
    if (actionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, actionId);
    }
    final List<LogEntity> _list = query(_statement);
    // Returns null rather than throwing when nothing matches.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public LogEntity searchLogByIdAndEventId(final String actionId, final String eventId) {
    // A null actionId or eventId binds NULL and so finds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM logsFts WHERE action_id = ? AND event_id = ? LIMIT 1", 2);
    if (actionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, actionId);
    }
    if (eventId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, eventId);
    }
    final List<LogEntity> _list = query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<LogEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied nor given a cancellation signal. It is read in full before this
    // method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the column order of
      // SELECT *. A missing column throws IllegalArgumentException.
      final int _actionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _actionEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_entity_id");
      final int _actionEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "action_entity_name");
      final int _executeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "execute_time");
      final int _errorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _execStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "exec_status");
      final int _errorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMsg");
      final int _actionEntityUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "action_entity_url");
      final int _actionExecutor = CursorUtil.getColumnIndexOrThrow(_cursor, "action_executor");
      final int _detail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
      final int _relationId = CursorUtil.getColumnIndexOrThrow(_cursor, "relation_id");
      final int _eventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      // The list is sized from the row count so it does not have to grow.
      final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The arguments are positional and must follow LogEntity's constructor order. The detail
        // text is parsed back by Converters, and a NULL column gives a null list.
        _result.add(new LogEntity(_cursor.getString(_actionId), _cursor.getString(_actionEntityId),
            _cursor.getString(_actionEntityName), _cursor.getString(_executeTime),
            _cursor.getString(_errorCode), _cursor.getInt(_execStatus), _cursor.getString(_errorMsg),
            _cursor.getString(_actionEntityUrl), _cursor.getString(_actionExecutor),
            __converters.toLogDetailList(_cursor.getString(_detail)), _cursor.getLong(_relationId),
            _cursor.getString(_eventId)));
      }
      return _result;
    } finally {
      // Both cleanups run even if mapping a row throws: the cursor is closed and the pooled query
      // goes back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists no converter classes, because Converters is created directly in this class rather than
   * handed in by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
