// Stand-in for the SDK's repackaged MQTT client message: Eclipse Paho's message.
package com.calverex.smart.mqttclient.mqttv3;

public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {

    public MqttMessage() {
        super();
    }

    public MqttMessage(byte[] payload) {
        super(payload);
    }
}
