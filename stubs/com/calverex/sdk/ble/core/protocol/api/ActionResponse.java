// Stand-in for the BLE SDK's answer to an action on a device.
package com.calverex.sdk.ble.core.protocol.api;

public interface ActionResponse<T> {
    void onSuccess(T response);

    void onError(int code, String error);
}
