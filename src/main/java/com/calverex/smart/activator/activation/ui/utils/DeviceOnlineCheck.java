/*
 * Waits for a device to come online, with a time limit. checkoutOnline first posts a timeout that
 * reports false, then creates a device instance and registers a listener whose online event
 * reports true. Whichever comes first goes through onResult, which passes the result to the
 * callback and then calls destroy. destroy cancels the pending timeout, unregisters and releases
 * the device, and clears the callback, so only one result is delivered. An offline event does not
 * report false; only the timeout does.
 */
package com.calverex.smart.activator.activation.ui.utils;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceOnlineCheck {

    public static interface OnlineCheckCallback {
        void onResult(boolean isOnline);
    }

    private IThingDevice mIThingDevice;
    /**
     * Uses the main looper, so the timeout result arrives on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevId = null;
    private OnlineCheckCallback checkCallback;

    public void checkoutOnline(long timeout, DeviceBean deviceBean, OnlineCheckCallback checkCallback) {
        this.mDevId = deviceBean.getDevId();
        this.checkCallback = checkCallback;
        // The timeout is in milliseconds. It is posted before the listener is registered, so even
        // an instant online event finds a timeout there to cancel.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onResult(false);
            }
        }, timeout);
        mIThingDevice = ThingActivatorDeviceCoreKit.INSTANCE.newDeviceInstance(mDevId);
        mIThingDevice.registerDevListener(thingDevListener);
    }

    private void onResult(boolean isOnline) {
        if (checkCallback != null) {
            checkCallback.onResult(isOnline);
        }
        // Runs after the callback so the callback can still see the device state. Clearing the
        // callback here stops a second event from reporting again.
        destroy();
    }

    public void destroy() {
        // A null token removes every pending post on this handler, which here means the timeout.
        mHandler.removeCallbacksAndMessages(null);
        if (mIThingDevice != null) {
            mIThingDevice.unRegisterDevListener();
            mIThingDevice.onDestroy();
            mIThingDevice = null;
        }
        mDevId = null;
        checkCallback = null;
    }

    private class ThingDevListener implements IDevListener {

        @Override
        public void onDpUpdate(String devId, String dpStr) {

        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // Offline reports are ignored, so the check keeps waiting until the timeout.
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
    }

    private ThingDevListener thingDevListener = new ThingDevListener();

}
