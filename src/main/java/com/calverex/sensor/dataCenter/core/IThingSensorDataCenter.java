package com.calverex.sensor.dataCenter.core;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;

import java.util.List;

/**
 * One device's sensor data centre: syncs cloud and device history into its database and answers
 * chart queries from it.
 */
public interface IThingSensorDataCenter {
    void startSyncDataWithMemoryCache(int splitTime, RequestDataCallback callback);

    SensorDataResult queryData(ThingSensorTemHumDBType type, long startTime, long endTime, List<Long> timeOptions);

    void onExit();
}
