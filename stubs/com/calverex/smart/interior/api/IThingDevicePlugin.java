// Stand-in for the device SDK's plugin interface: the device list, device handles and the MQTT channel.
package com.calverex.smart.interior.api;

import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;

public interface IThingDevicePlugin {
    IThingDeviceListManager getThingSmartDeviceInstance();

    IThingMqttChannel getMqttChannelInstance();

    IThingDevice newDeviceInstance(String devId);
}
