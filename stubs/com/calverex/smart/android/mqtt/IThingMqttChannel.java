// Stand-in for the SDK's MQTT channel between the app and its devices.
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface IThingMqttChannel {
    void sendDeviceMqttMessage(String devId, Map<String, Object> payload, int protocol, IResultCallback callback);

    /** Hears the cloud's retained pushes (e.g. gateway migration updates). */
    void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener);
}
