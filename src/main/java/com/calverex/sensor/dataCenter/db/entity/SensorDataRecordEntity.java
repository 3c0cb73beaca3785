package com.calverex.sensor.dataCenter.db.entity;

/**
 * A time span whose cloud data is fully stored (table sensor_data_record).
 */
public class SensorDataRecordEntity {
    public long startTime;
    public long endTime;

    public SensorDataRecordEntity() {
    }

    public SensorDataRecordEntity(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
