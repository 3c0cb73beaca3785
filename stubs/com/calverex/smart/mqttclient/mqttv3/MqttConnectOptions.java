// Stand-in for the SDK's repackaged MQTT client options: Eclipse Paho's options.
package com.calverex.smart.mqttclient.mqttv3;

public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {
}
