// Stand-in for the Matter SDK's pairing callback type; the Matter transport is not part of this app.
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface MatterActivatorCallback {
    void onActivatorSuccess(DeviceBean result);

    void onError(String errorCode, String errorMessage);

    /** The device's attestation failed; the SDK waits for continueCommissioningDevice. */
    default void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
    }
}
