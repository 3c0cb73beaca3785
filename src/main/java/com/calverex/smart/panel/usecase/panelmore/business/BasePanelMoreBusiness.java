/*
 * Sends the offline-warning requests for a device, plus a device name/icon update and a support
 * check, each through the inherited Business helpers. Every method builds a fresh ApiParams with
 * an API name and version, marks it as needing a session, adds post fields, and passes it with the
 * caller's ResultListener, which receives the parsed result type. Methods keep no state between
 * calls, so they can be called in any order.
 */
package com.calverex.smart.panel.usecase.panelmore.business;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;

import java.util.ArrayList;

public class BasePanelMoreBusiness extends Business {
    public static final String TAG = "PanelMoreBusiness";

    /**
     * functionType 2 matches what uploadOffLineWarnStatus sends, so this reads back the switch
     * that method writes; the reply is parsed as a list of OffLineStatusBean.
     */
    public void getOffLineWarnStatus(String hdId, ResultListener<ArrayList<OffLineStatusBean>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.quick.function.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", hdId);
        apiParams.putPostData("functionType", 2);
        asyncArrayList(apiParams, OffLineStatusBean.class,resultListener);
    }

    /**
     * Takes no device id; only the session goes with this request.
     */
    public void getOffLineWarnText(ResultListener<OffLineWarnText> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.client.conf.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams,OffLineWarnText.class,resultListener);
    }

    public void uploadOffLineWarnStatus(String hdid, boolean isWarn, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.quick.function.switch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", hdid);
        apiParams.putPostData("functionType", 2);
        // dpId is sent as a fixed 0 next to the enable flag.
        apiParams.putPostData("dpId", 0);
        apiParams.putPostData("enable", isWarn);
        asyncRequest(apiParams,Boolean.class,resultListener);
    }


    @Deprecated
    public void uploadDevice( String devId, String devName, String fileName, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.update", "1.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Name and icon are added only when non-empty, so null or "" leaves that field out instead
        // of sending a blank value.
        if (!TextUtils.isEmpty(devName)){
            apiParams.putPostData("name", devName);
        }
        if (!TextUtils.isEmpty(fileName)){
            apiParams.putPostData("icon", fileName);
        }
        asyncRequest(apiParams,String.class,resultListener);
    }

    public void getIsSupportOffLine(String hdId, ResultListener<IsSupportOffLineBean> listener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.dynamic.configuration", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId", hdId);
        // entityType 1 is sent with the hdId as entityId.
        apiParams.putPostData("entityType", 1);
        asyncRequest(apiParams, IsSupportOffLineBean.class, listener);
    }
}
