// Stand-in for the SDK's repackaged MQTT client delivery token: a publish's outcome.
package com.calverex.smart.mqttclient.mqttv3;

public interface IMqttDeliveryToken extends IMqttToken {
}
