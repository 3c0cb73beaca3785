/*
 * Wraps four session-bound cloud API calls for the near-unlock feature: listing the geofences
 * visible to the signed-in user, listing the geofences of one device, turning a geofence on or
 * off, and fetching the value of the ble_unlock_check data point for a device. Each method builds
 * ApiParams with an API name and version "1.0", adds its post fields, and hands the request to an
 * inherited async helper that reports through the given ResultListener.
 */
package com.calverex.smart.nearunlock.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.nearunlockapi.bean.DpValueBean;
import com.calverex.smart.nearunlockapi.bean.LocationInfoBean;

import java.util.ArrayList;

/**
 * 智能近端开关锁相关 Business
 */
public class NearUnlockBusiness extends Business {

    /**
     * Cloud API names; each is paired with version "1.0" when the request is built.
     */
    public static final String DP_ISSUE_VALUE_GET = "thing.m.device.dp.issue.value.get";
    public static final String GEOFENCE_LIST_BY_UID = "thing.m.device.geofence.list.by.uid";
    public static final String GEOFENCE_LIST_BY_DEVID = "thing.m.device.geofence.list.by.devid";
    public static final String GEOFENCE_STATUS_SWITCH = "thing.m.device.geofence.status.switch";

    /**
     * 获取当前用户共享设备电子围栏信息
     */
    public void getCurUserGeoFenceInfo(ResultListener<ArrayList<LocationInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams(GEOFENCE_LIST_BY_UID, "1.0");
        // No post data is sent, so the list is scoped only by the session of the signed-in user.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, LocationInfoBean.class, resultListener);
    }

    /**
     * 获取最新设备电子围栏信息
     */
    public void getDevGeoFenceInfo(String devId, ResultListener<ArrayList<LocationInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams(GEOFENCE_LIST_BY_DEVID, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, LocationInfoBean.class, resultListener);
    }

    /**
     * 停用/启用电子围栏
     */
    public void changeGeoFenceSwitch(String fenceId, boolean targetStatus, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(GEOFENCE_STATUS_SWITCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", fenceId);
        // Sent as a boolean so the same call both enables (true) and disables (false) the fence
        // named by id.
        apiParams.putPostData("targetStatus", targetStatus);
        asyncRequestBoolean(apiParams, resultListener);
    }


    /**
     * 获取解锁码
     */
    public void getUnlockPassKey(String devId, ResultListener<DpValueBean> resultListener) {
        ApiParams apiParams = new ApiParams(DP_ISSUE_VALUE_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The data point is fixed, so only devId varies between calls.
        apiParams.putPostData("dpCode", "ble_unlock_check");
        asyncRequest(apiParams, DpValueBean.class, resultListener);
    }
}
