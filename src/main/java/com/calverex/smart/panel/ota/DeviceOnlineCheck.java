/*
 * Waits for a known offline device to come online and answers the callback with the outcome.
 * checkoutLocalOnline first clears any earlier check, then either answers at once or arms a
 * main-looper timeout and a device listener. Both the timeout and the listener lead to onResult,
 * which clears all state before it calls back. A later trigger therefore finds mCallback null and
 * calls nothing.
 */
package com.calverex.smart.panel.ota;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Waits up to a timeout for a device to come online and answers once: true when it is (or comes)
 * online, false when it is unknown or the time runs out.
 */
public class DeviceOnlineCheck {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IThingDevice mThingDevice;
    private OnlineCheckCallback mCallback;

    public void checkoutLocalOnline(long timeout, String devId, OnlineCheckCallback callback) {
        // Drops an earlier pending check's timeout and listener, so one instance tracks one device
        // at a time; the earlier callback is never told.
        destroy();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // Answers at once with no listener or timer: an unknown device gives false, and a device
        // already online gives true.
        if (deviceBean == null || deviceBean.getIsOnline()) {
            if (callback != null) {
                callback.onResult(deviceBean != null);
            }
            return;
        }
        mCallback = callback;
        // The timeout is posted before the device lookup, so a device with no IThingDevice still
        // gets false after timeout ms.
        mHandler.postDelayed(() -> onResult(false), timeout);
        mThingDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
        if (mThingDevice != null) {
            mThingDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                }

                @Override
                public void onRemoved(String devId) {
                    onResult(false);
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    if (online) {
                        onResult(true);
                    }
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                }
            });
        }
    }

    private void onResult(boolean online) {
        // Read before destroy, because destroy nulls mCallback.
        OnlineCheckCallback callback = mCallback;
        destroy();
        if (callback != null) {
            callback.onResult(online);
        }
    }

    public void destroy() {
        // A null token removes every pending message of this handler, the timeout included.
        mHandler.removeCallbacksAndMessages(null);
        if (mThingDevice != null) {
            mThingDevice.unRegisterDevListener();
            mThingDevice = null;
        }
        mCallback = null;
    }
}
