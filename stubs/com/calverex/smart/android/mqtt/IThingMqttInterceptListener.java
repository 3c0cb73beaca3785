// Stand-in for the MQTT SDK's intercepting listener: sees each retained message first and may keep it
// from the other listeners.
package com.calverex.smart.android.mqtt;

public interface IThingMqttInterceptListener extends IThingMqttRetainChannelListener {
    /** true: the message is taken here and onMessageReceived is not called. */
    boolean onMessageIntercept(MqttMessageBean messageBean);
}
