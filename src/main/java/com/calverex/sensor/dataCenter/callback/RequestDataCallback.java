package com.calverex.sensor.dataCenter.callback;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

import java.util.Map;

/**
 * Stages of a data-centre sync; each map gives the latest stored timestamp per series.
 */
public interface RequestDataCallback {
    void onLocalDataReady(Map<ThingSensorTemHumDBType, Long> result);

    void onCloudDataRequestSuccess(Map<ThingSensorTemHumDBType, Long> result);

    void onProgressUpdate(int progress);

    void onRequestDataFail(ThingSensorTemHumDBType type, int code, String errMsg);

    void onAllRequestSuccess(boolean isError, boolean isFullData, Map<ThingSensorTemHumDBType, Long> result);
}
