// Stand-in for the Matter SDK's callback of finding and connecting a device by its setup code.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public interface IThingConnectDeviceCallback {
    void onFound(boolean isBleDeviceFound, MatterDeviceTypeEnum type);

    void onConnected(ConnectResult connectResult);

    void onError(String errorCode, String errorMsg);
}
