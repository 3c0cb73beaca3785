/*
 * Lists the MQTT calls JS can make: sending by protocol number, with or without a device id,
 * subscribing and unsubscribing topics, and receiving, where the receive calls take no callback.
 */
package com.calverex.smart.rnplugin.trctmqttmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTMqttManager (the React Native spec it implements). */
public interface ITRCTMqttManagerSpec {
    void sendMqttData(int protocol, ReadableMap param, Callback success, Callback failure);
    void sendMqttDataWithDevId(String devId, int protocol, ReadableMap param, Callback success, Callback failure);
    /**
     * Has no callback; only the protocol number is passed.
     */
    void receiverMqttData(int protocol);
    void receiverMqttDataWithDevId(String devId, int protocol);
    void subscribeTopic(String topic, Callback callback, Callback errCb);
    void unSubscribeTopic(String topic, Callback callback, Callback errCb);
    void receiveMqttData(ReadableMap body);
}
