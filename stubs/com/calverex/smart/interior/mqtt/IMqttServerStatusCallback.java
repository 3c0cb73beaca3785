// Stand-in for the SDK's MQTT connection listener: hears the connection come up or fail.
package com.calverex.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectSuccess();

    void onConnectError(String errorCode, String errorMsg);
}
