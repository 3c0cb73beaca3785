// Stand-in for the SDK's device plugin: device cache, device handles, gateway models, MQTT channel
// and batch sender, over the home SDK stand-in's device store.
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.sdk.api.IThingBatchExecutionManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGatewayModel;

public interface IThingDevicePlugin {
    IThingDeviceListManager getThingSmartDeviceInstance();

    /** The device cache (the same as getThingSmartDeviceInstance). */
    IThingDeviceListManager getThingDeviceDataInstance();

    IThingMqttChannel getMqttChannelInstance();

    IThingGatewayModel getDevModel(Context context, String devId);

    IThingDevice newDeviceInstance(String devId);

    IThingBatchExecutionManager getBatchExecutionManager();

    /** A standard Wi-Fi group handle (no group yet, or the group of that id). */
    com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance();

    com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance(long groupId);

    /** A Zigbee group handle (no group yet, or the group of that id). */
    com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance();

    com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance(long groupId);
}
