package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/** A panel's readings database (one per database name the panel gives). */
@Database(entities = {SensorsData.class}, version = 1, exportSchema = false)
public abstract class SensorsDataBase extends RoomDatabase {
    public abstract SensorsDataDao sensorsDataDao();
}
