/*
 * Implements SensorsDataDao on Room for the SensorsData table, whose rows carry a timeStamp, a
 * value and a dpId. Writes are wrapped as RxJava Singles and reads as Flowables, so no SQL runs
 * until something subscribes. Every write runs inside a transaction that commits only if the
 * statement finishes without throwing. Both reads re-run their query whenever Room reports that
 * the sensorsData table changed. The constructor prepares the statement objects once, so each call
 * only binds values.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorsDataDao_Impl implements SensorsDataDao {
  private final RoomDatabase db;

  // Used by insertAll; a row that breaks a table constraint aborts the statement, so the Single
  // fails and the transaction rolls back.
  private final EntityInsertionAdapter<SensorsData> insertionAdapterOfSensorsData;

  // Used by insertSensorsData; a conflicting row replaces the existing one instead of failing.
  private final EntityInsertionAdapter<SensorsData> insertionAdapterOfSensorsData_1;

  // Matches rows by timeStamp alone, so it removes every row at that time regardless of value or
  // dpId.
  private final EntityDeletionOrUpdateAdapter<SensorsData> deletionAdapterOfSensorsData;

  // Reusable DELETE statement for deleteAll; each acquire must be paired with a release so Room
  // can hand it out again.
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public SensorsDataDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfSensorsData = new EntityInsertionAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SensorsData` (`timeStamp`,`value`,`dpId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorsData value) {
        // Bind positions 1 to 3 follow the column order in the INSERT text above; reordering one
        // without the other would store values in the wrong columns.
        stmt.bindLong(1, value.timeStamp);
        stmt.bindDouble(2, value.value);
        stmt.bindLong(3, value.dpId);
      }
    };
    this.insertionAdapterOfSensorsData_1 = new EntityInsertionAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SensorsData` (`timeStamp`,`value`,`dpId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorsData value) {
        stmt.bindLong(1, value.timeStamp);
        stmt.bindDouble(2, value.value);
        stmt.bindLong(3, value.dpId);
      }
    };
    this.deletionAdapterOfSensorsData = new EntityDeletionOrUpdateAdapter<SensorsData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SensorsData` WHERE `timeStamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorsData value) {
        stmt.bindLong(1, value.timeStamp);
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sensorsData";
        return _query;
      }
    };
  }

  @Override
  public Single<List<Long>> insertAll(final SensorsData... sensorsData) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // One transaction covers the whole batch. Either every row is written, or, if any insert
        // throws, endTransaction rolls all of them back because setTransactionSuccessful was never
        // reached.
        db.beginTransaction();
        try {
          // The list holds the new row ids in the same order as the arguments.
          List<Long> _result = insertionAdapterOfSensorsData.insertAndReturnIdsList(sensorsData);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<Long>> insertSensorsData(final List<SensorsData> sensorsData) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          List<Long> _result = insertionAdapterOfSensorsData_1.insertAndReturnIdsList(sensorsData);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final SensorsData sensorsData) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is 0 when no row has this timeStamp.
          _total += deletionAdapterOfSensorsData.handle(sensorsData);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteAll() {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is taken before the transaction and given back in finally, so it is
        // released even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          // Returns how many rows were removed, which is 0 for an empty table.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<SensorsData>> findByTime(final long startTime, final long endTime) {
    // BETWEEN includes both ends, so readings exactly at startTime or endTime are returned; if
    // startTime is greater than endTime, no rows match.
    final String _sql = "SELECT * FROM  sensorsData where timeStamp between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    // The table name list tells Room which table's changes make this Flowable query again and emit
    // a fresh list.
    return RxRoom.createFlowable(db, false, new String[]{"sensorsData"}, new Callable<List<SensorsData>>() {
      @Override
      public List<SensorsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDpId = CursorUtil.getColumnIndexOrThrow(_cursor, "dpId");
          // getCount presizes the list to the number of rows found.
          final List<SensorsData> _result = new ArrayList<SensorsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SensorsData _item;
            _item = new SensorsData();
            _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.value = _cursor.getFloat(_cursorIndexOfValue);
            _item.dpId = _cursor.getInt(_cursorIndexOfDpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<SensorsData>> getAll() {
    // Same row mapping as findByTime but over the whole table, re-run on each change to it.
    final String _sql = "SELECT * FROM sensorsData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(db, false, new String[]{"sensorsData"}, new Callable<List<SensorsData>>() {
      @Override
      public List<SensorsData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDpId = CursorUtil.getColumnIndexOrThrow(_cursor, "dpId");
          final List<SensorsData> _result = new ArrayList<SensorsData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SensorsData _item;
            _item = new SensorsData();
            _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            _item.value = _cursor.getFloat(_cursorIndexOfValue);
            _item.dpId = _cursor.getInt(_cursorIndexOfDpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column maps to a primitive field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
