/*
 * Room data access for the locationFts full-text table of area, province, city, city id, pinyin
 * and country code. insertAll writes a batch of locations in one transaction. searchAllLocation
 * runs a full-text MATCH and maps each hit back into a LocationEntity. Nullable strings are
 * handled in both directions, as SQL NULL on write and as Java null on read.
 */
package com.calverex.smart.scene.repository.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationFstDao_Impl implements LocationFstDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationEntity> __insertionAdapterOfLocationEntity;

  public LocationFstDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationEntity = new EntityInsertionAdapter<LocationEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder positions used by bind below: 1 area, 2
        // province, 3 city name, 4 city id, 5 pinyin, 6 country code.
        return "INSERT OR REPLACE INTO `locationFts` (`area`,`province`,`city_name`,`city_id`,`pinyin`,`country_code`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationEntity value) {
        // A null field is bound as SQL NULL because bindString cannot take null; each of the six
        // fields gets the same check.
        if (value.getArea() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getArea());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(3);
        } else {
          // The entity's city value goes into the city_name column.
          stmt.bindString(3, value.getCity());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityId());
        }
        if (value.getPinyin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPinyin());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<LocationEntity> locations) {
    // The whole list is inserted under one transaction, so either every location is written or, if
    // one insert throws, none are kept. An empty list commits with no rows written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is bound and run through the same compiled INSERT OR REPLACE statement, so a
      // clashing row is replaced rather than aborting the batch.
      __insertionAdapterOfLocationEntity.insert(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationEntity> searchAllLocation(final String countryCode) {
    // Matching against the table name searches every indexed column, not just country_code. A
    // value such as a city name or pinyin can therefore match on any column.
    final String _sql = "SELECT * FROM locationFts WHERE locationFts MATCH ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound as NULL when absent; bindString would not accept null.
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved by name once, before iterating; getColumnIndexOrThrow throws if the
      // table lacks one of these columns.
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city_name");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      // Presized to the hit count; no match yields an empty list.
      final List<LocationEntity> _result = new ArrayList<LocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationEntity _item;
        final String _tmpArea;
        // Reads through isNull first so a SQL NULL becomes a Java null rather than whatever
        // getString would return; the same pattern repeats for each column.
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getString(_cursorIndexOfArea);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpPinyin;
        if (_cursor.isNull(_cursorIndexOfPinyin)) {
          _tmpPinyin = null;
        } else {
          _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        }
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        // Constructor arguments follow the same column order as the insert, so swapping parameters
        // in LocationEntity would silently mix up fields.
        _item = new LocationEntity(_tmpArea,_tmpProvince,_tmpCity,_tmpCityId,_tmpPinyin,_tmpCountryCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor and returns the pooled statement, even if a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Neither DAO in this package needs type converters because all stored values are strings, longs
   * or 0/1 integers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
