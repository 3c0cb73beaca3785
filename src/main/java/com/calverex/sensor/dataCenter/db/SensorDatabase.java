package com.calverex.sensor.dataCenter.db;

import androidx.room.RoomDatabase;

import com.calverex.sensor.dataCenter.db.dao.SensorDataDao;

/**
 * One device's temperature or humidity database; Room builds SensorDatabase_Impl.
 */
public abstract class SensorDatabase extends RoomDatabase {
    public abstract SensorDataDao sensorDataDao();
}
