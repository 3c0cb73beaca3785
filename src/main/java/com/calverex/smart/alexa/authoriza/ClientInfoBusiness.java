/*
 * Asks the cloud API thing.proxy.app.afi.clientInfo, version 1.0, for a device's client info,
 * sending deviceId with a session required and delivering a parsed ClientInfoBean asynchronously.
 */
package com.calverex.smart.alexa.authoriza;

import com.calverex.smart.alexa.authoriza.bean.ClientInfoBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public class ClientInfoBusiness extends Business {

    public static final String API_CLIENT_INFO = "thing.proxy.app.afi.clientInfo";

    public void getClientInfo(String devId, ResultListener<ClientInfoBean> listener) {
        // A null device id sends nothing and never calls the listener.
        if (devId == null) {
            return;
        }
        ApiParams apiParams = new ApiParams(API_CLIENT_INFO, "1.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ClientInfoBean.class, listener);
    }

}
