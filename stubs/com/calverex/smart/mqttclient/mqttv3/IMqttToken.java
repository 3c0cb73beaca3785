// Stand-in for the SDK's repackaged MQTT client token: an action's outcome.
package com.calverex.smart.mqttclient.mqttv3;

public interface IMqttToken {
    boolean isComplete();

    Throwable getException();

    Object getUserContext();
}
