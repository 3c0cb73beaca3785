// Stand-in for the SDK's repackaged MQTT client buffer options: Eclipse Paho's options.
package com.calverex.smart.mqttclient.mqttv3;

public class DisconnectedBufferOptions extends org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions {
}
