/*
 * No-op implementation of OnDeviceChangedListener: every callback has an empty body, so a caller
 * can extend it and override only the device events it cares about.
 */
package com.calverex.smart.android.camera.sdk.callback;

public class DefaultImplDeviceChangedListener implements OnDeviceChangedListener {

    @Override
    public void onDeviceDpUpdate(String dpCode) {

    }

    @Override
    public void onDeviceRemoved() {

    }

    @Override
    public void onDeviceStatusChanged(boolean online) {

    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {

    }

    @Override
    public void onDeviceInfoUpdate() {

    }
}
