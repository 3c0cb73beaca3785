// Stand-in for the SDK's listener of a router's broadband configuration (its WAN connection is set).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.RouterConfigData;

public interface IThingBroadbandConfigListener {
    void onSuccess(RouterConfigData data);

    void onError(String errorCode, String errorMsg);
}
