// Stand-in for the MQTT broker connection: keeps the app's topic subscriptions in memory.
package com.calverex.smart.android.mqtt;

import android.text.TextUtils;

import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMqttServer implements IThingMqttServer, IThingMqttPlugin {
    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private final Set<com.calverex.smart.interior.mqtt.IMqttServerStatusCallback> statusCallbacks = ConcurrentHashMap.newKeySet();
    private final Set<com.calverex.smart.interior.mqtt.MqttMessageRespParseListener> parsers = ConcurrentHashMap.newKeySet();

    @Override
    public IThingMqttServer getMqttServerInstance() {
        return this;
    }

    @Override
    public void subscribe(String topic, IResultCallback callback) {
        if (TextUtils.isEmpty(topic)) {
            if (callback != null) callback.onError("TOPIC_EMPTY", "The topic is empty");
            return;
        }
        topics.add(topic);
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void unSubscribe(String topic, IResultCallback callback) {
        if (topic == null || !topics.remove(topic)) {
            if (callback != null) callback.onError("TOPIC_NOT_SUBSCRIBED", "The topic is not subscribed");
            return;
        }
        if (callback != null) callback.onSuccess();
    }

    /** Whether the app holds a subscription to the topic. */
    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }

    /** The broker runs in this process, so the app is always connected. */
    @Override
    public boolean isRealConnect() {
        return true;
    }

    @Override
    public void rawConnect() {
    }

    /** The broker is always up here, so status callbacks are kept but never hear a change. */
    @Override
    public void registerMqttCallback(com.calverex.smart.interior.mqtt.IMqttServerStatusCallback callback) {
        statusCallbacks.add(callback);
    }

    @Override
    public void unRegisterMqttCallback(com.calverex.smart.interior.mqtt.IMqttServerStatusCallback callback) {
        statusCallbacks.remove(callback);
    }

    @Override
    public void registerMqttMessageParserListener(com.calverex.smart.interior.mqtt.MqttMessageRespParseListener listener) {
        parsers.add(listener);
    }

    @Override
    public void unRegisterMqttMessageParserListener(com.calverex.smart.interior.mqtt.MqttMessageRespParseListener listener) {
        parsers.remove(listener);
    }

    /** The broker delivers a message published on a topic the app subscribes to; false when it does not. */
    public boolean deliver(String topic, int protocol, com.alibaba.fastjson.JSONObject message) {
        if (!topics.contains(topic)) return false;
        for (com.calverex.smart.interior.mqtt.MqttMessageRespParseListener parser : parsers) {
            parser.onMqttDpReceivedSuccess(topic, protocol, message);
        }
        return true;
    }
}
