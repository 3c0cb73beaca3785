// Stand-in for the camera SDK's device cache: the devices of the in-process device store.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingIPCDevice {
    DeviceBean getDeviceBean(String devId);
}
