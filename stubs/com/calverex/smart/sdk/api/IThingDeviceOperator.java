// Stand-in for the device SDK's device operator (sdk/os/ThingOSDevice): waking low-power devices and
// replacing gateway sub-devices.
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;

public interface IThingDeviceOperator {
    void lowPowerDeviceAwake(String devId, long timeout, IThingResultCallback<LowPowerAwakeRsp> callback);

    ISubDeviceReplace newSubDevReplaceInstance(String devId);
}
