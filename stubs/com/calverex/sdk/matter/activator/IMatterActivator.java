// Stand-in for the Matter SDK's device activator (no Matter stack in this build): reads Matter setup codes,
// finds the device a code belongs to and commissions it into a home through a gateway
// (home/sdk/cloud/MatterDevices does the work).
package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;

public interface IMatterActivator {
    /** The payload of a Matter setup code (manual code or "MT:" QR content), or null when it is none. */
    SetupPayload parseSetupCode(String code);

    default IMatterSupport getMatterSupport() {
        return null;
    }

    default void connectDevice(ConnectDeviceBuilder builder) {
        if (builder.getConnectCallback() != null) builder.getConnectCallback().onError("NOT_SUPPORTED", "no Matter stack");
    }

    default void commissionDevice(CommissioningParameters parameters, MatterActivatorCallback callback) {
        callback.onError("NOT_SUPPORTED", "no Matter stack");
    }

    /** Goes on with (or, with false, stops) a commissioning whose device attestation failed. */
    default void continueCommissioningDevice(long deviceControllerPtr, long devicePtr, boolean ignoreAttestationFailure) {
    }

    default void cancelActivator() {
    }
}
