/*
 * Answers whether one device is locally online. It answers true at once when the cached device
 * bean says so and false when there is no bean. Otherwise it waits for an online event from the
 * device listener or for a main-thread timeout of scanTime milliseconds. Either outcome goes
 * through onResult, which reports to the stored callback and then clears the timeout, the listener
 * and the callback.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingBluetoothDeviceOnlineCheck {
    /**
     * Timeouts run on the main thread; removeCallbacksAndMessages(null) drops every pending post
     * on this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevId = null;
    private IThingDevice thingDevice;

    /**
     * Only online events end the wait early; offline events are ignored and the timeout then gives
     * false.
     */
    private final ThingEmptyDevListener thingDevListener = new ThingEmptyDevListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            if (online) {
                onResult(true);
            }
        }
    };
    private OnlineCheckCallback checkCallback;

    public interface OnlineCheckCallback {
        void onResult(boolean result);
    }

    public void checkoutLocalOnline(long scanTime, String devId, OnlineCheckCallback callback) {
        // A check still waiting from an earlier call is answered false before this one starts.
        if (checkCallback != null) {
            onResult(false);
        }
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // Clears an earlier timeout even on the early returns below, which report directly and
        // store no callback.
        mHandler.removeCallbacksAndMessages(null);
        if (deviceBean == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (deviceBean.getIsLocalOnline()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }


        mDevId = devId;
        checkCallback = callback;

        // For scanTime 5000 the callback gets false after 5 s unless an online event arrives
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResult(false);
            }
        }, scanTime);

        thingDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
        thingDevice.registerDevListener(thingDevListener);
    }

    private void onResult(boolean result) {
        if (checkCallback != null) {
            checkCallback.onResult(result);
        }
        destroy();
    }

    /**
     * Cancels a wait without reporting, since the callback is cleared without being called.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (thingDevice != null) {
            thingDevice.unRegisterDevListener();
        }
        mDevId = null;
        checkCallback = null;
    }
}
