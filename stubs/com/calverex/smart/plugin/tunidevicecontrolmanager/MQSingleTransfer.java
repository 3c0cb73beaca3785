// Stand-in for the SDK's single MQTT transfer channel (the cloud's topic channel that the device
// control plugin names in its own package): it connects at once (the in-process cloud is always
// reachable), keeps the topics subscribed, and hands each message the cloud delivers on a subscribed
// topic (deliver) to its data listeners.
package com.calverex.smart.plugin.tunidevicecontrolmanager;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTransferDataBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MQSingleTransfer {
    private static final MQSingleTransfer INSTANCE = new MQSingleTransfer();

    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private final List<IThingDataCallback<MQTransferDataBean>> dataListeners = new CopyOnWriteArrayList<>();
    private final List<IThingTransferCallback> transferCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean online;

    private MQSingleTransfer() {
    }

    public static MQSingleTransfer getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void startConnect() {
        online = true;
        for (IThingTransferCallback c : transferCallbacks) post(c::onConnectSuccess);
    }

    public boolean isOnline() {
        return online;
    }

    public void registerTransferDataListener(IThingDataCallback<MQTransferDataBean> listener) {
        if (listener != null && !dataListeners.contains(listener)) dataListeners.add(listener);
    }

    public void registerTransferCallback(IThingTransferCallback callback) {
        if (callback != null && !transferCallbacks.contains(callback)) transferCallbacks.add(callback);
    }

    public void subscribeTopic(String topic, IResultCallback callback) {
        if (!online) {
            post(() -> callback.onError("NOT_CONNECTED", "the transfer channel is not connected"));
            return;
        }
        topics.add(topic);
        post(callback::onSuccess);
    }

    public void unSubscribeTopic(String topic, IResultCallback callback) {
        boolean had = topics.remove(topic);
        post(() -> {
            if (had) callback.onSuccess();
            else callback.onError("NOT_SUBSCRIBED", "no subscription to " + topic);
        });
    }

    /** The cloud sends a message on a topic; only a subscribed topic reaches the listeners. */
    public void deliver(String topic, byte[] data) {
        if (!topics.contains(topic)) return;
        MQTransferDataBean bean = new MQTransferDataBean();
        bean.setTopic(topic);
        bean.setData(data);
        for (IThingDataCallback<MQTransferDataBean> l : dataListeners) post(() -> l.onSuccess(bean));
    }
}
