package com.calverex.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.device.detail.bean.ShareInfoBean;

import java.util.ArrayList;

/**
 * Cloud calls for the camera "more" panel. Each method builds an ApiParams for one API at version
 * "1.0" and delivers the result asynchronously through the given listener.
 */
public class PanelMoreBusiness extends IPCBaseBusiness {

    public static final String TAG = "PanelMoreBusiness";

    public static final String API_SHARE_DEV_FROM = "thing.m.sharing.sharer.resowner.find";
    public static final String API_REMOVE_SHARE_DEV = "thing.m.sharing.sharer.remove.res";
    public static final String API_QUERY_DEV_INFO = "thing.m.device.get";
    private static final String API_CLOUD_TIMER_STATUS_GET = "thing.m.ipc.cloud.timer.status";
    private static final String API_AP_STATUS_GET = "thing.m.ipc.ap.status";
    private static final String API_THIRD_PARTY_INFO = "thing.m.app.third.party.info";
    private static final String API_CLOUD_THIRD_PARTY_INFO = "m.voice.app.third.party.info";
    private static final String API_GET_PRODUCT_FREEZE = "thing.m.device.freeze.get";
    private static final String API_LIFT_SOLUTION = "m.life.solution.selected.list"; //生活空间解决方案
    private static final String API_IPC_STATION_AUTHORIZE = "thing.m.protect.app.ipc.station.authorize.get";

    /**
     * The device id goes out as "resId", as in getShareDevFromInfo. Unlike the third-party,
     * device-info, AP and cloud-timer calls, this request does not set setSessionRequire(true).
     */
    public void removeShareDev(final String devId, final Business.ResultListener<Boolean> resultListener) {
        // The device id is written to the debug log on each call.
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, resultListener);

    }

    public void getShareDevFromInfo(final String devId, final Business.ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);

    }

    public void queryThirdControlList(Business.ResultListener<ArrayList<ThirdControlBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlBean.class, resultListener);
    }

    public void getThirdPartyInfo(Business.ResultListener<ArrayList<ThirdIntegrationBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_THIRD_PARTY_INFO, "1.0");
        // "source" is always sent as the fixed value 1.
        apiParams.putPostData("source", 1);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, resultListener);
    }

    /**
     * homeId is boxed and is put into the post data as given, null included.
     */
    public void requestThirdIntegration(Long homeId, Business.ResultListener<ArrayList<ThirdIntegrationBean>> callback) {
        ApiParams apiParams = new ApiParams(API_LIFT_SOLUTION, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, callback);
    }

    //查询设备详情
    public void queryDevInfo(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_QUERY_DEV_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    /**
     * 获取 AP状态信息
     */
    public void getAPStatus(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_AP_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // No result class is passed here, unlike queryDevInfo, which names JSONObject.class.
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取云定时状态信息
     */
    public void getCloudTimerStatus(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_TIMER_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    /**
     * Sent without setSessionRequire, like getIPCStationAuth and the sharing calls.
     */
    public void getDeviceFreeze(String devId, Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_FREEZE, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, resultListener);
    }

    public void getIPCStationAuth(String devId, Business.ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_IPC_STATION_AUTHORIZE, "1.0");
        apiParams.putPostData("devId", devId);
        // The response is parsed as a Boolean.
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
