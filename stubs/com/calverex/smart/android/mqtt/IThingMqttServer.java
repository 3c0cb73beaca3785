// Stand-in for the SDK's MQTT server connection: the topics the app subscribes to.
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingMqttServer extends com.calverex.smart.interior.mqtt.IMqttServer {
    void subscribe(String topic, IResultCallback callback);

    void unSubscribe(String topic, IResultCallback callback);
}
