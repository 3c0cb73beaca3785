package com.calverex.smart.health.atop;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;

/**
 * Client for the health location endpoints. Every call needs a logged-in session, and results come
 * back only through the callback, never as return values.
 */
public class HealthBusiness extends Business {
    private static final String API_LOCAL_CATEGORY_INFO = "thing.m.health.cloud.location.list";
    private static final String API_LOCAL_CONFIG_INFO = "thing.m.health.cloud.location.config";
    private static final String API_LOCAL_VALIDATE = "thing.m.health.cloud.location.validate";
    private static final String API_LOCAL_PID_WL = "m.health.location.pid.wl";

    public void getLocalCategoryInfo(ResultListener<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_LOCAL_CATEGORY_INFO, "2.0");
        // The endpoint is called at API version 2.0, but the body asks for data version v3.0. The
        // two version numbers are set separately.
        apiParams.putPostData("version", "v3.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, callback);
    }

    public void getLocalConfig(String productId, ResultListener<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(API_LOCAL_CONFIG_INFO, "1.0");
        apiParams.putPostData("productId", productId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, callback);
    }

    public void getLocalValidate(String productId, ResultListener<ArrayList<JSONObject>> callback) {
        ApiParams apiParams = new ApiParams(API_LOCAL_VALIDATE, "1.0");
        apiParams.putPostData("productId", productId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, JSONObject.class,callback);
    }

    /**
     * The list goes to the server as one string and is not split here. The reply is parsed as an
     * array of strings.
     */
    public void checkPid(String list, ResultListener<ArrayList<String>> callback) {
        ApiParams apiParams = new ApiParams(API_LOCAL_PID_WL, "1.0");
        apiParams.putPostData("list", list);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, String.class, callback);
    }
}
