// Stand-in for the SDK's listener of a directly connected device's pairing run.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDevDirectActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(String devId);

    void resetDevice(DeviceBean devResp);
}
