/*
 * Wraps two session-bound device API calls: one saves a device's log storage path together with
 * fixed suffix and bucket values and the caller's upload rule, and the other fetches the device's
 * details. Each call hands its parsed result to the caller's listener asynchronously.
 */
package com.calverex.netdiagnosis.model;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.panel.usecase.panelmore.bean.DevInfoBean;

public class UploadLogBusiness extends Business {

    //保存设备日志上传路径
    public void saveUploadLogUrl(String devId, String url, int uploadRule, ResultListener<Boolean> resultListener) {
        // A null url is sent unchanged; otherwise a missing leading slash is added, so "logs/a" is
        // sent as "/logs/a" while "/logs/a" stays as it is.
        if (url != null && !url.startsWith("/")){
            url = "/" + url;
        }
        ApiParams apiParams = new ApiParams("m.thing.device.storage.url.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("logUrl", url);
        apiParams.putPostData("logSuf", 1);
        apiParams.putPostData("source", uploadRule);
        apiParams.putPostData("bucket", "airtake-private-data");
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    //获取设备详细信息
    public void queryDevInfo(String devId, ResultListener<DevInfoBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.device.get", "4.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, resultListener);
    }

}
