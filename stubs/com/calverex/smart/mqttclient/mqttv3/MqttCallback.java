// Stand-in for the SDK's repackaged MQTT client callback.
package com.calverex.smart.mqttclient.mqttv3;

public interface MqttCallback {
    void connectionLost(Throwable cause);

    void messageArrived(String topic, MqttMessage message) throws Exception;

    void deliveryComplete(IMqttDeliveryToken token);
}
