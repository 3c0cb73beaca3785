/*
 * Wraps the message module's server calls. Each public method builds an ApiParams naming an API
 * and its version, adds post data or session and home settings, and hands it to the inherited
 * asyncRequest or asyncArrayList, which report back through the given ResultListener. The methods
 * keep no state of their own beyond the API name constants.
 */
package com.calverex.smart.message.base.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;

import java.util.ArrayList;

public class SecurityMessageBusiness extends Business {

    public static final String THING_M_MY_GROUP_DEVICE_LIST = "thing.m.my.group.device.list";
    public static final String THING_PROTECT_MSG_CODE_GET = "m.ipc.protect.msg.code.get";
    private static final String THING_M_LOCATION_LIST = "thing.m.location.list";
    private static String API_ECM_CVAS_BASIC_URL_CONFIG_GET = "m.ecm.cvas.basic.url.config.get";

    /**
     * Sends the caller's JSON string unchanged as the json post field of the version 2.0
     * message-list API and parses the reply into a MessageListBean.
     */
    public void requestMessageByJson(String json, ResultListener<MessageListBean> callback) {
        ApiParams apiParams = new ApiParams("thing.m.msg.list.by.json", "2.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, MessageListBean.class, callback);
    }

    /**
     * Unlike the other calls, no session requirement is set here; the reply is parsed as a list of
     * HomeResponseBean.
     */
    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        ApiParams apiParams = new ApiParams(THING_M_LOCATION_LIST, "4.0");
        asyncArrayList(apiParams, HomeResponseBean.class, listener);
    }


    /**
     * The home id is sent as the group id, so the device list is for that one home only.
     */
    public void getDeviceList(long homeId, ResultListener<ArrayList<DeviceRespBean>> listener) {
        ApiParams apiParams = new ApiParams(THING_M_MY_GROUP_DEVICE_LIST, "2.1");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        asyncArrayList(apiParams, DeviceRespBean.class, listener);
    }

    public void getMessageTypeList(ResultListener<ArrayList<JSONObject>> listener) {
        ApiParams apiParams = new ApiParams(THING_PROTECT_MSG_CODE_GET, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, JSONObject.class, listener);
    }

    /**
     * Builds the report-details URL config request: a fixed page path and an empty categoryCode,
     * the flags and ids as plain post fields, and the report details nested as a JSON string under
     * param.
     */
    public void getVideoCheckUrlConfig(String reportId,
                                       long activeTime,
                                       boolean isSupportMini,//support mini program
                                       String homeId,
                                       String deviceId,
                                       String utmRtid,
                                       String lang,
                                       final ResultListener<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_ECM_CVAS_BASIC_URL_CONFIG_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("path", "pages/aiInspection/reportDetails/index");
        apiParams.putPostData("isSupportMini", isSupportMini);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("categoryCode", "");
        apiParams.putPostData("deviceId", deviceId);

        // utmRtid is sent only when it is non-null and non-empty; otherwise the field is left out
        // rather than sent blank.
        if (!TextUtils.isEmpty(utmRtid)) {
            apiParams.putPostData("utmRtid", utmRtid);
        }
        // The device id goes out twice, as deviceId at top level and as devId inside this nested
        // object, whose bizOwner is fixed to ipc.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("lang", lang);
        jsonParams.put("bizOwner", "ipc");
        jsonParams.put("reportId", reportId);
        jsonParams.put("activeTime", activeTime);
        jsonParams.put("devId", deviceId);
        apiParams.putPostData("param", jsonParams.toJSONString());

        //Network Request
        asyncRequest(apiParams, callback);
    }
}
