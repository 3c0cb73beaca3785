// Stand-in for the home SDK's transfer channel (IThingTransfer): the broker runs in this process, so
// a connect always succeeds; the app subscribes to devices of the device store, and what such a
// device sends (send) reaches the data listeners while the channel is connected.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingTransfer;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MapTransfer implements IThingTransfer {
    private static final MapTransfer INSTANCE = new MapTransfer();

    private final Set<IThingTransferCallback> callbacks = ConcurrentHashMap.newKeySet();
    private final Set<IThingDataCallback<TransferDataBean>> listeners = ConcurrentHashMap.newKeySet();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private volatile boolean connected;

    public static MapTransfer get() {
        return INSTANCE;
    }

    @Override
    public void startConnect() {
        connected = true;
        for (IThingTransferCallback callback : callbacks) {
            callback.onConnectSuccess();
        }
    }

    @Override
    public void stopConnect() {
        connected = false;
    }

    @Override
    public void registerTransferCallback(IThingTransferCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void unRegisterTransferCallback(IThingTransferCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void registerTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
        listeners.remove(listener);
    }

    @Override
    public void subscribeDevice(String devId, IResultCallback callback) {
        if (devId == null || ThingHomeSdk.getStore().getDeviceBean(devId) == null) {
            if (callback != null) callback.onError("DEVICE_NOT_FOUND", "No such device");
            return;
        }
        subscribed.add(devId);
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void unSubscribeDevice(String devId, IResultCallback callback) {
        if (devId == null || !subscribed.remove(devId)) {
            if (callback != null) callback.onError("DEVICE_NOT_SUBSCRIBED", "The device is not subscribed");
            return;
        }
        if (callback != null) callback.onSuccess();
    }

    /** The device sends data on the channel; false when the app is not connected or not subscribed to it. */
    public boolean send(String devId, byte[] data) {
        if (!connected || !subscribed.contains(devId)) {
            return false;
        }
        TransferDataBean bean = new TransferDataBean(devId, data);
        for (IThingDataCallback<TransferDataBean> listener : listeners) {
            listener.onSuccess(bean);
        }
        return true;
    }
}
