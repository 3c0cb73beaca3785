// Stand-in for the SDK's MQTT connection state: whether the app is connected to the broker.
package com.calverex.smart.interior.mqtt;

public interface IMqttServer {
    boolean isRealConnect();

    /** Connects to the broker when the app is not connected. */
    void rawConnect();

    void registerMqttCallback(IMqttServerStatusCallback callback);

    void unRegisterMqttCallback(IMqttServerStatusCallback callback);

    void registerMqttMessageParserListener(MqttMessageRespParseListener listener);

    void unRegisterMqttMessageParserListener(MqttMessageRespParseListener listener);
}
