package com.calverex.smart.commonbiz.manager;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Operates one device or group of the home (sends its dps) while the device service keeps it;
 * T is what identifies it (a device id, a group id as text).
 */
public abstract class OperateAndStatusManager<T> {
    protected T mData;

    public OperateAndStatusManager(T data) {
        mData = data;
    }

    /** It now stands for the given device or group. */
    public void updateData(T data) {
        mData = data;
    }

    public abstract void publishDps(String dps, IResultCallback callback);

    public abstract void onDestroy();
}
