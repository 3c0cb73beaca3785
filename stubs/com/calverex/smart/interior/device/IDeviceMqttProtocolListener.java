// Stand-in for the device SDK's listener of one kind of device MQTT message (the bean class).
package com.calverex.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T bean);
}
