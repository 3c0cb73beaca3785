// Stand-in for the device SDK's MQTT channel to devices; no broker here: a message to a device in
// the store sets the dps it carries on that device.
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface IThingMqttChannel {
    void sendDeviceMqttMessage(String topic, Map<String, Object> data, int protocol, IResultCallback callback);
}
