/*
 * Supplies empty default bodies for the device status, network, data-point, info and removal
 * callbacks. Implementers override only the events they need. A data-point update only writes a
 * log line and ignores the dps content.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.listener;

import android.util.Log;

import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;

public interface DefaultOnDeviceChangedListener extends OnDeviceChangedListener {

    @Override
    default void onDeviceStatusChanged(boolean online) {
    }

    @Override
    default void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    default void onDeviceDpUpdate(String dps) {
        Log.i("", "onDeviceDpUpdate: 打击排队");
    }

    @Override
    default void onDeviceInfoUpdate() {
    }

    @Override
    default void onDeviceRemoved() {
    }

}
