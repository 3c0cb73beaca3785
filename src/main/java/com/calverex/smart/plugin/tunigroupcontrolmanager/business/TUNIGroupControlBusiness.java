/*
 * Sends three session-bound requests to the cloud: a count for a group's data-point code, plus
 * read and save of a device property. Each method builds ApiParams from an API name and version,
 * adds its post fields, and calls asyncRequest. The response is parsed into the class passed in
 * and delivered to the caller's ResultListener. Calls do not block.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.Map;

public class TUNIGroupControlBusiness extends Business {

    /**
     * API names sent as the request's action; the group count uses version 1.0, and both property
     * calls use 2.0.
     */
    private final static String API_GROUP_DP_COUNT  = "thing.m.device.group.standard.dp.count";
    private final static String THING_DEVICE_PROPERTY_GET = "s.m.dev.property.get";
    private final static String THING_SAVE_DEVICE_PROPERTY = "s.m.dev.property.save";

    /**
     * get group dp count by  dp code
     * @param groupId
     * @param dpCode
     * @param bizListener
     */
    public void getGroupDpCountByDpCode(long groupId, String dpCode, ResultListener<Integer> bizListener) {
        ApiParams apiParams = new ApiParams(API_GROUP_DP_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);
        // The server reply is parsed as a single Integer, which becomes the listener's result.
        asyncRequest(apiParams, Integer.class, bizListener);
    }

    public void saveDeviceProperty(int bizType, String devId, String code, String value, ResultListener<Boolean> bizListener) {
        ApiParams apiParams = new ApiParams(THING_SAVE_DEVICE_PROPERTY, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);
        apiParams.setSessionRequire(true);
        // Success is parsed as a Boolean returned by the server, so the listener can get false
        // without an error.
        asyncRequest(apiParams, Boolean.class, bizListener);
    }

    public void getDeviceProperty(int bizType, String devId, ResultListener<Map> bizListener) {
        ApiParams apiParams = new ApiParams(THING_DEVICE_PROPERTY_GET, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.setSessionRequire(true);
        // The raw Map type leaves the reply's keys and values unchecked; callers must cast entries
        // themselves.
        asyncRequest(apiParams, Map.class, bizListener);
    }

}
