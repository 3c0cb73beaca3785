package com.calverex.sensor.dataCenter.db.entity;

/**
 * One sample of a sensor series (table SENSOR_DATA), one row a minute. from: 1 cloud, 2 device,
 * 3 filled in by the optimisation (not real data).
 */
public class SensorDataEntity {
    public long timestamp;
    public float value;
    public int from;

    public SensorDataEntity() {
    }

    public SensorDataEntity(float value, long timestamp, int from) {
        this.value = value;
        this.timestamp = timestamp;
        this.from = from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isRealData() {
        return !(from == 3 || from == 4);
    }

    @Override
    public String toString() {
        return "SensorDataEntity{timestamp=" + timestamp + ", value=" + value + ", from=" + from + '}';
    }
}
