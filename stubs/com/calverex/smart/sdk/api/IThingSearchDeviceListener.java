// Stand-in for the device SDK's listener of devices found on the LAN.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.enums.DeviceActiveEnum;

public interface IThingSearchDeviceListener {
    void onDeviceFind(String devId, DeviceActiveEnum activeEnum);
}
