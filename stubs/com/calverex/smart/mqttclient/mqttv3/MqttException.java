// Stand-in for the SDK's repackaged MQTT client exception: wraps Eclipse Paho's.
package com.calverex.smart.mqttclient.mqttv3;

public class MqttException extends Exception {

    private final int reasonCode;

    public MqttException(org.eclipse.paho.client.mqttv3.MqttException cause) {
        super(cause.getMessage(), cause);
        this.reasonCode = cause.getReasonCode();
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
