// Stand-in for the camera SDK's device cache: the devices of the in-process device store.
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingIPCDevice {
    DeviceBean getDeviceBean(String devId);

    /** Asks for a device the cache does not hold; answers from the store (the cloud's device list). */
    default void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
        DeviceBean bean = getDeviceBean(devId);
        if (callback == null) return;
        if (bean != null) callback.onSuccess(bean);
        else callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
    }
}
