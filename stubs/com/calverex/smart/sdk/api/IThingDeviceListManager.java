// Stand-in for the device SDK's device cache of the current home and its device MQTT listeners.
package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);
}
