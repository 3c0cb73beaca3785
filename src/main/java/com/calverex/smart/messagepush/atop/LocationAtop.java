/*
 * Wraps cloud API calls for outdoor location reports, device data point reports and sport records
 * and trends. Each method builds an ApiParams from one API name and version and marks it as
 * needing a session. It then adds its post fields and passes it to the inherited asyncRequest with
 * the expected result type, which is handed to the listener. Time fields come from the device
 * clock at call time, and list arguments are turned into JSON text with fastjson before sending.
 */
package com.calverex.smart.messagepush.atop;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.messagepush.api.bean.SportTrendBean;
import com.calverex.smart.messagepush.api.bean.SportTrendPaceBean;

import java.util.List;

public class LocationAtop extends Business {

    private static final String API_LOCATION_ADD = "thing.m.trip.outdoors.location.add"; //POST 位置上报

    private static final String API_LOCATION_BATCH_SAVE = "m.outdoors.location.batch.save"; //POST 批量上报

    private static final String API_LOCATION_UID_ADD = "thing.m.trip.outdoors.user.location.add"; //POST 按用户上报位置

    private static final String API_DP_REPORT = "thing.m.device.dp.report"; //POST 实时数据上报

    private static final String API_HEALTH_SAVE_RECORD = "thing.m.health.cloud.app.save.record"; //POST app保存运动记录

    private static final String API_CONTROL_SPORT_STATUS = "thing.m.health.sport.device.status"; //POST app控制运动状态

    private static final String API_REPORT_SPORT_TREND = "thing.m.health.sport.device.data.report"; //POST 上报运动记录趋势

    private static final String API_REPORT_SPORT_TREND_PACE = "thing.m.health.cloud.band.pace.report"; //POST 上报运动配速趋势

    /**
     * payload is sent as given, so the caller must already have formatted it.
     */
    public void addLocation(String deviceId, String pid, String payload, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_LOCATION_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pid", pid);
        apiParams.putPostData("payload", payload);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * payloads goes through as one string. buffer is fixed to true and needSegment to false here,
     * so callers can't change either flag.
     */
    public void saveBatchLocation(String deviceId, String pid, String payloads, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_LOCATION_BATCH_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pid", pid);
        apiParams.putPostData("payloads", payloads);
        apiParams.putPostData("buffer", true);
        apiParams.putPostData("needSegment", false);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Unlike addLocation, sends neither a device id nor a pid, just the payload.
     */
    public void addUidLocation(String payload, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_LOCATION_UID_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("payload", payload);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * @description  实时数据上报
     */
    public void sdtSportDpsReport(String devId, String dps, ResultListener<Boolean> listener) {
        // Uses API version 3.0, while the other calls in this class use 1.0.
        ApiParams apiParams = new ApiParams(API_DP_REPORT, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", dps);
        // sn is the current time in whole seconds and dpsTime is milliseconds, for example
        // 12345678 ms gives sn 12345. The clock is read twice, so the two values can differ
        // slightly.
        apiParams.putPostData("sn", System.currentTimeMillis() / 1000);
        apiParams.putPostData("dpsTime", System.currentTimeMillis());
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * @param params      参数
     * @param healthType  类型
     */
    public void saveSportReport(String params, String healthType, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_HEALTH_SAVE_RECORD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("params", params);
        apiParams.putPostData("healthType", healthType);
        // schemeCode is fixed to ble_sb for every record saved through this method, and time is
        // the call time in milliseconds.
        apiParams.putPostData("schemeCode", "ble_sb");
        apiParams.putPostData("time", System.currentTimeMillis());
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * @description  控制运动状态
     * @param devId  设备id
     * @param status 运动状态
     */
    public void controlSportStatus(String devId, int status, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_CONTROL_SPORT_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void reportSportTrend(String devId, List<SportTrendBean> sportTrendBeans, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_REPORT_SPORT_TREND, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("time", System.currentTimeMillis());
        // The whole list becomes one JSON array string under dataJson; an empty list is sent as
        // "[]".
        apiParams.putPostData("dataJson", JSONObject.toJSONString(sportTrendBeans));
        asyncRequest(apiParams, Boolean.class, listener);
    }

   /**
     * 上报运动配速趋势
     */
    public void reportSportTrendPace(String devId, List<SportTrendPaceBean> sportTreadmillBeans, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_REPORT_SPORT_TREND_PACE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Unlike reportSportTrend, no time field is added to this report.
        apiParams.putPostData("dataJson", JSONObject.toJSONString(sportTreadmillBeans));
        asyncRequest(apiParams, Boolean.class, listener);
    }

}
