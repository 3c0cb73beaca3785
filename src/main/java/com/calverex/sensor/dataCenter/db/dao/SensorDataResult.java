package com.calverex.sensor.dataCenter.db.dao;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;

import java.util.List;

/**
 * A chart query's answer: the samples at the asked timestamps, the range's extremes and average,
 * with the query (series, visible range, timestamps) that the chart controller attaches.
 */
public class SensorDataResult {
    public ThingSensorTemHumDBType type;
    public long startTime;
    public long endTime;
    public List<Long> timestamps;
    public List<SensorDataEntity> list;
    public SensorDataEntity min;
    public SensorDataEntity max;
    public float avg;
}
