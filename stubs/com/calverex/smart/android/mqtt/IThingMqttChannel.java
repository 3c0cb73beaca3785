// Stand-in for the MQTT SDK's channel: the cloud's pushes to the app. There is no broker here; the
// cloud stand-ins deliver their pushes through CloudMqtt.
package com.calverex.smart.android.mqtt;

public interface IThingMqttChannel {
    void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener);
}
