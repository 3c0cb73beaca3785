/*
 * Queries the cloud sensor-data API (`API_QUERY_SENSOR_DATA`, version 1.0) for one device's
 * temperature or humidity readings within a start/end time window. It offers three forms: an
 * asynchronous page fetch that reports through a listener, a synchronous total count, and a
 * synchronous page fetch. Each method builds an `ApiParams` with the device id, a model code
 * picked from the sensor type, the time bounds, a page size and a sort order. It then hands the
 * params to the `Business` base class's `asyncRequest` or `syncRequest`. No state is kept between
 * calls apart from the two constants.
 */
package com.calverex.sensor.dataCenter.cloud.business;

import android.text.TextUtils;

import com.calverex.sensor.dataCenter.cloud.bean.SenseDataQueryResultRes;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.sensor.dataCenter.util.TimeUtil;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;

public class SensorCloudDataBusiness extends Business implements ISensorCloudDataBusiness {
    public static final String API_QUERY_SENSOR_DATA = "thing.m.sense.data.query";
    public static final String VERSION_ONE = "1.0";

    @Override
    public void requestCloudData(String devId,
                                 ThingSensorTemHumDBType type,
                                 long startTime,
                                 long endTime,
                                 String startRowKey,
                                 int size, int sortType,
                                 final ResultListener<SenseDataQueryResultRes> listener) {
        ApiParams apiParams = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
        apiParams.putPostData("devId", devId);
        // Only `TEM` selects the temperature model code; every other type value falls through to
        // the humidity code.
        if (type == ThingSensorTemHumDBType.TEM) {
            apiParams.putPostData("modelCode", "temp_current");
        } else {
            apiParams.putPostData("modelCode", "humidity_value");
        }
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        // The row key is sent exactly as given, even when null or empty, whereas
        // `syncRequestCloudData` leaves the key out in those cases.
        apiParams.putPostData("startRowKey", startRowKey);
        apiParams.putPostData("querySize", size);
        apiParams.putPostData("sortType", sortType);
        // The outcome arrives through `listener`; this method returns as soon as the request is
        // queued.
        asyncRequest(apiParams, SenseDataQueryResultRes.class, listener);
    }

    @Override
    public long syncRequestCloudDataCount(String devId,
                                          ThingSensorTemHumDBType type,
                                          long startTime,
                                          long endTime) {
        ApiParams apiParams = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
        apiParams.putPostData("devId", devId);
        if (type == ThingSensorTemHumDBType.TEM) {
            apiParams.putPostData("modelCode", "temp_current");
        } else {
            apiParams.putPostData("modelCode", "humidity_value");
        }
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        // Only the `total` field of the response is read, so a single row is requested per count.
        apiParams.putPostData("querySize", 1);
        apiParams.putPostData("sortType", 1);
        BusinessResult<SenseDataQueryResultRes> result = syncRequest(apiParams, SenseDataQueryResultRes.class);
        // A successful response with a body yields its total. A business failure or a null body
        // yields -1, which callers must not confuse with a real count of 0. For example, an error
        // response logs `errMsg` and returns -1.
        if (result.getBizResponse().isSuccess()) {
            SenseDataQueryResultRes data = result.getBizResult();
            if (data != null) {
                LogUtil.i("Business--syncRequestCloudDataCount  Ts=" + TimeUtil.getNowTime(startTime) + "-" + TimeUtil.getNowTime(endTime) + ",count=" + data.getTotal() + ",type=" + type.name());
                return data.getTotal();
            }
        } else {
            LogUtil.i("Business--syncRequestCloudDataCount  Ts=" + TimeUtil.getNowTime(startTime) + "-" + TimeUtil.getNowTime(endTime) + ",errMsg=" + result.getBizResponse().errorMsg + ",type=" + type.name());
        }
        return -1;
    }

    @Override
    public SenseDataQueryResultRes syncRequestCloudData(String devId,
                                                        ThingSensorTemHumDBType type,
                                                        long startTime,
                                                        long endTime,
                                                        String startRowKey,
                                                        int size) {
        try {
            LogUtil.i("Business--syncRequestCloudData  type=" + type + ",startTime=" + TimeUtil.getNowTime(startTime) + ",endTime=" + TimeUtil.getNowTime(endTime));
            ApiParams apiParams = new ApiParams(API_QUERY_SENSOR_DATA, VERSION_ONE);
            apiParams.putPostData("devId", devId);
            if (type == ThingSensorTemHumDBType.TEM) {
                apiParams.putPostData("modelCode", "temp_current");
            } else {
                apiParams.putPostData("modelCode", "humidity_value");
            }
            apiParams.putPostData("startTime", startTime);
            apiParams.putPostData("endTime", endTime);
            apiParams.putPostData("querySize", size);
            // The first page is requested with no `startRowKey` at all; later pages pass the
            // `lastRowKey` of the previous response.
            if (startRowKey != null && !TextUtils.isEmpty(startRowKey)) {
                apiParams.putPostData("startRowKey", startRowKey);
            }
            // The sort order is fixed to 1 here, matching the count query, unlike the async
            // variant, which takes it from the caller.
            apiParams.putPostData("sortType", 1);

            BusinessResult<SenseDataQueryResultRes> result = syncRequest(apiParams, SenseDataQueryResultRes.class);
            if (result.getBizResponse().isSuccess()) {
                // The parsed body itself may still be null even when the response reports success.
                return result.getBizResult();
            } else {
                LogUtil.e("Business--syncRequestCloudData   errCode=" + result.getBizResponse().errorCode + "errMsg=" + result.getBizResponse().errorMsg);
                return null;
            }
        } catch (Exception ex) {
            // Any exception while logging, building or sending the request is swallowed without a
            // log and returned as null. Callers therefore see it the same as a business error.
            return null;
        }
    }
}
