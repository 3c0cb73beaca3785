// Stand-in for the BLE SDK's answer to a long action on a device, with its progress in percent.
package com.calverex.sdk.ble.core.protocol.api;

public interface ActionProgressResponse<T> extends ActionResponse<T> {
    void onProgress(int progress);
}
