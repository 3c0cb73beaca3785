/*
 * Sends one MQTT message that asks a device to start a dynamic mesh sub-device OTA, using the
 * channel from the device plugin and handing the caller's callback to that channel unchanged.
 */
package com.calverex.smart.panel.newota.business;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;

public class OtaMqttBusiness {
    /**
     * 22 : dynamic mesh subdev  ota
     */
    private static final int MQTT_CHANNEL_DYNAMIC_MESH_SUBDEV_OTA = 22;

    public void sendElectionOtaMqttToDevice(String devId, String cid, IResultCallback callback) {
        //mqtt下发
        IThingMqttChannel iThingMqttChannel = PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
        // The payload holds two entries: a fixed reqType and the caller's cid.
        HashMap<String, Object> data = new HashMap<>();
        data.put("reqType", "dynMeshSubdevOta");
        data.put("cid", cid);
        iThingMqttChannel.sendDeviceMqttMessage(devId, data, MQTT_CHANNEL_DYNAMIC_MESH_SUBDEV_OTA, callback);
    }
}
