/*
 * Keeps two SensorDatabase instances for one device, one for the TEM type and one for the HUM
 * type, each named from the device id and opened through ThingRoomEncryptFactory. Construction
 * first deletes databases stored under the THING_-prefixed names, then opens both. Every operation
 * picks a database by type and passes the call to its SensorDataDao. When the type is neither TEM
 * nor HUM, or the chosen database is null, the operation logs an error and returns false, 0 or
 * null, or does nothing. A database is null when checkExist found no file for it, or after it has
 * been closed.
 */
package com.calverex.sensor.dataCenter.db;

import android.content.Context;

import androidx.room.Room;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDataRecordEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.smart.encrypteddb.ThingRoomEncryptFactory;

import java.io.File;
import java.util.List;

public class ThingSensorDataCenterDbManager implements ISensorDataManager {

    private static final String TAG = "ThingSensorDataCenterDbManager";

    private static final String TEM_DB_NAME = "SENSOR_DB_TEM";
    private static final String HUM_DB_NAME = "SENSOR_DB_HUM";

    /**
     * Toggled only by closeDb.
     */
    private boolean isClose = false;

    private final Context mContext;

    private final String mDevId;

    /**
     * Volatile so that a database closed and set to null on one thread is seen as null by
     * operations on other threads.
     */
    private volatile SensorDatabase mHumDataBase;
    private volatile SensorDatabase mTemDataBase;

    public ThingSensorDataCenterDbManager(final Context context, String devId) {
        this(context, devId, false);
    }

    public ThingSensorDataCenterDbManager(final Context context, String devId, boolean checkExist) {
        // Keeps the application context, so the manager never holds on to a shorter-lived context
        // such as an Activity.
        mContext = context.getApplicationContext();
        mDevId = devId;
        createDb(devId, checkExist);
    }

    public void createDb(String devId, boolean checkExist) {
        // remove databases kept under the old naming
        mContext.deleteDatabase(getDbName("THING_SENSOR_DB_TEM", mDevId));
        mContext.deleteDatabase(getDbName("THING_SENSOR_DB_HUM", mDevId));

        // Either field can end up null, either when checkExist is set and the file is missing or
        // when the type matches no name.
        mTemDataBase = createDb(devId, ThingSensorTemHumDBType.TEM, checkExist);
        mHumDataBase = createDb(devId, ThingSensorTemHumDBType.HUM, checkExist);
    }

    private SensorDatabase createDb(String devId, final ThingSensorTemHumDBType type, boolean checkExist) {
        // Stays null for any type other than TEM or HUM, and createDb then returns null.
        String dbName = null;
        if (type == ThingSensorTemHumDBType.TEM) {
            dbName = getDbName(TEM_DB_NAME, devId);
        } else if (type == ThingSensorTemHumDBType.HUM) {
            dbName = getDbName(HUM_DB_NAME, devId);
        }
        if (dbName == null) {
            return null;
        }
        // With checkExist set, a missing file leaves the database unopened instead of creating an
        // empty one. For that type, every operation then only logs.
        if (checkExist) {
            final File dbFile = mContext.getDatabasePath(dbName + ".db");
            if (!dbFile.exists()) {
                // db does not exist, return.
                return null;
            }
        }
        // The factory is keyed by the database name, so the TEM and HUM databases each get their
        // own instance.
        final ThingRoomEncryptFactory thingTemRoomEncrypt = new ThingRoomEncryptFactory(dbName);

        final SensorDatabase dataBase = Room.databaseBuilder
                (mContext, SensorDatabase.class, dbName + ".db")
                .openHelperFactory(thingTemRoomEncrypt)
                .build();

        return dataBase;
    }

    private String getDbName(String name, String devId) {
        // For example, "SENSOR_DB_TEM" with device "abc" gives "SENSOR_DB_TEM_abc", which is
        // stored as the file SENSOR_DB_TEM_abc.db.
        return name + "_" + devId;
    }

    @Override
    public boolean syncExistRecord(final ThingSensorTemHumDBType type, final long fromTs, final long toTs) {

        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            // Returns true when the DAO finds any stored record for this exact from and to pair.
            return mTemDataBase.sensorDataDao().syncQuerySensorDataRecord(fromTs, toTs) != null;
        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            return mHumDataBase.sensorDataDao().syncQuerySensorDataRecord(fromTs, toTs) != null;
        } else {
            LogUtil.e(TAG + "❌❌❌--syncQueryStatusByTs");
            return false;
        }

    }

    @Override
    public void syncInsertRecord(final ThingSensorTemHumDBType type, long fromTs, long toTs) {

        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            mTemDataBase.sensorDataDao()
                    .syncInsertSensorDataRecord(new SensorDataRecordEntity(fromTs, toTs));
        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            mHumDataBase.sensorDataDao()
                    .syncInsertSensorDataRecord(new SensorDataRecordEntity(fromTs, toTs));
        } else {
            LogUtil.e(TAG + "❌❌❌--syncRecordQueryStatusByTs");
        }
    }

    @Override
    public void syncInsertData(final ThingSensorTemHumDBType type,
                               final List<SensorDataEntity> dataList,
                               final List<SensorDayDataEntity> dayDataList) {

        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            // The log compares the input size with the number of row ids the DAO returns, which
            // makes skipped or partial inserts visible.
            final List<Long> longs = mTemDataBase.sensorDataDao().syncInsertSensorDataAndDayData(dataList, dayDataList);

            LogUtil.i(TAG + "--syncInsertData  tem  dataSize=" + dataList.size() + ",insertSize=" + longs.size());

        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            final List<Long> longs = mHumDataBase.sensorDataDao().syncInsertSensorDataAndDayData(dataList, dayDataList);

            LogUtil.i(TAG + "--syncInsertData  hum  dataSize=" + dataList.size() + ",insertSize=" + longs.size());
        } else {
            LogUtil.e(TAG + "--❌❌   syncInsertData");
        }

    }

    @Override
    public long syncCountByTs(final ThingSensorTemHumDBType type, final long fromTs, final long toTs) {

        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {

            return mTemDataBase.sensorDataDao()
                    .syncCountSensorDataByTime(fromTs, toTs);

        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {

            return mHumDataBase.sensorDataDao()
                    .syncCountSensorDataByTime(fromTs, toTs);
        } else {
            LogUtil.e(TAG + "❌❌❌--syncCountByTs");
            // A return of 0 here looks the same as a range that simply has no rows.
            return 0;
        }
    }

    @Override
    public SensorDataResult syncQuery(final ThingSensorTemHumDBType type, final long fromTs, final long toTs, final List<Long> timestampList) {
        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            return mTemDataBase.sensorDataDao().query(fromTs, toTs, timestampList);
        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            return mHumDataBase.sensorDataDao().query(fromTs, toTs, timestampList);
        } else {
            LogUtil.e(TAG + "❌❌❌--syncQuery");
            // A caller cannot tell this null apart from a missing database or an unknown type, so
            // results must be null-checked.
            return null;
        }
    }

    @Override
    public Long syncQueryLatestTimestamp(ThingSensorTemHumDBType type) {
        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            return mTemDataBase.sensorDataDao().queryLatestTimestamp();
        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            return mHumDataBase.sensorDataDao().queryLatestTimestamp();
        } else {
            LogUtil.e(TAG + "❌❌❌--syncQueryLatestTimestamp");
            return null;
        }
    }

    @Override
    public List<SensorDataEntity> syncQueryAllRealData(final ThingSensorTemHumDBType type, final long fromTs, final long toTs) {

        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {

            return mTemDataBase.sensorDataDao()
                    .syncQuerySensorDataByTime(fromTs, toTs);

        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {

            return mHumDataBase.sensorDataDao()
                    .syncQuerySensorDataByTime(fromTs, toTs);
        } else {
            LogUtil.e(TAG + "❌❌❌--syncQueryAllRealData");
            return null;
        }
    }

    @Override
    public void syncDeleteTableData(ThingSensorTemHumDBType type) {
        if (type == ThingSensorTemHumDBType.TEM && mTemDataBase != null) {
            // Clears the stored data of this type through the DAO. The database stays open.
            mTemDataBase.sensorDataDao().deleteAll();
        } else if (type == ThingSensorTemHumDBType.HUM && mHumDataBase != null) {
            mHumDataBase.sensorDataDao().deleteAll();
        } else {
            LogUtil.e(TAG + "❌❌❌--syncDeleteTableData type:" + type);
        }
    }

    @Override
    public void syncDeleteAllTableData() {
        // The null checks here stop syncDeleteTableData from logging an error for a database that
        // was never opened.
        if (mTemDataBase != null) {
            syncDeleteTableData(ThingSensorTemHumDBType.TEM);
        }
        if (mHumDataBase != null) {
            syncDeleteTableData(ThingSensorTemHumDBType.HUM);
        }
    }

    @Override
    public void closeDb() {
        if (isClose) {
            // a repeated call only resets the flag
            isClose = false;
            return;
        }
        isClose = true;
        LogUtil.i(TAG + "--closeDb");
        // HUM is closed before TEM. Each close is skipped if its database is null or already
        // closed.
        close(ThingSensorTemHumDBType.HUM);
        close(ThingSensorTemHumDBType.TEM);
    }

    /**
     * Types other than TEM and HUM are ignored without any log.
     */
    public void close(ThingSensorTemHumDBType type) {
        if (type == ThingSensorTemHumDBType.TEM) {
            closeTemDb();
        } else if (type == ThingSensorTemHumDBType.HUM) {
            closeHumDb();
        }
    }

    /**
     * Logs at error level even when the close is normal.
     */
    private void closeTemDb() {
        // The database is closed and its reference cleared only while Room reports it open. After
        // that, every operation for this type logs and returns its default.
        if (mTemDataBase != null && mTemDataBase.isOpen()) {
            LogUtil.e(TAG + "--closeTemDb  ");
            mTemDataBase.close();
            mTemDataBase = null;
        }
    }

    /**
     * Does the same for HUM as closeTemDb does for TEM. Once the field is null, every HUM
     * operation logs and returns its default.
     */
    private void closeHumDb() {
        if (mHumDataBase != null && mHumDataBase.isOpen()) {
            LogUtil.e(TAG + "--closeHumDb  ");
            mHumDataBase.close();
            mHumDataBase = null;
        }
    }

}
