package com.calverex.smart.commonbiz.api.callback;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The result of removing one device; a BLE device's unpairing from the phone is told apart.
 */
public interface ISingleDeviceRemoveResultCallback extends IResultCallback {
    void startUnboundDevice();

    void endUnboundDevice(String successIds, String failIds);
}
