// Stand-in for the SDK's MQTT plugin: hands out the app's MQTT server connection.
package com.calverex.smart.interior.api;

import com.calverex.smart.android.mqtt.IThingMqttServer;

public interface IThingMqttPlugin {
    IThingMqttServer getMqttServerInstance();
}
