// Stand-in for the SDK's listener of a router's broadband connection types (DHCP, PPPOE, STATIC_IP).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ConnectTypeBean;

public interface IThingBroadbandConnectTypeListener {
    void onSuccess(ConnectTypeBean data);

    void onError(String errorCode, String errorMsg);
}
