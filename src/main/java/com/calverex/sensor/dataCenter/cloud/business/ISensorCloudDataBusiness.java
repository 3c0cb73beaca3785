package com.calverex.sensor.dataCenter.cloud.business;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.android.network.Business;

/**
 * Source of a device's temperature and humidity history.
 */
public interface ISensorCloudDataBusiness {
    void requestCloudData(String devId, ThingSensorTemHumDBType type, long startTime, long endTime,
                          String startRowKey, int size, int sortType,
                          Business.ResultListener<SenseDataQueryResultRes> listener);

    long syncRequestCloudDataCount(String devId, ThingSensorTemHumDBType type, long startTime, long endTime);

    SenseDataQueryResultRes syncRequestCloudData(String devId, ThingSensorTemHumDBType type, long startTime,
                                                 long endTime, String startRowKey, int size);

    void onDestroy();
}
