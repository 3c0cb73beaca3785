package com.calverex.smart.rnplugin.trctsensorsdbmanager.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One sensor reading a panel stored: when (ms), the dp it came from and its value. */
@Entity(tableName = "SensorsData")
public class SensorsData {
    @PrimaryKey
    public long timeStamp;

    public float value;

    public int dpId;
}
