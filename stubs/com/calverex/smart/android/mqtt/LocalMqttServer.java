// Stand-in for the MQTT broker connection: keeps the app's topic subscriptions in memory.
package com.calverex.smart.android.mqtt;

import android.text.TextUtils;

import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMqttServer implements IThingMqttServer, IThingMqttPlugin {
    private final Set<String> topics = ConcurrentHashMap.newKeySet();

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
}
