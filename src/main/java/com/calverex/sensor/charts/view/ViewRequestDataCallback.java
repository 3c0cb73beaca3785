package com.calverex.sensor.charts.view;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;

/**
 * What the owner of a chart view hears of a data load: device sync progress, a failure, the end.
 */
public interface ViewRequestDataCallback {
    void onProgressUpdate(int progress);

    void onRequestDataFail(ThingSensorTemHumDBType type, int errCode, String errMsg);

    void onAllRequestSuccess(boolean isFullData);
}
