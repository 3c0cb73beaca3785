package com.calverex.sensor.dataCenter.db.entity;

/**
 * Aggregate of one day of real samples (table SENSOR_DAY_DATA); timestamp is the day's start.
 * min and max start at the extremes so that the first sample replaces them.
 */
public class SensorDayDataEntity {
    public long timestamp;
    public float minValue = Integer.MAX_VALUE;
    public long minTimestamp;
    public float maxValue = Integer.MIN_VALUE;
    public long maxTimestamp;
    public float totalValue;
    public long totalCount;
}
