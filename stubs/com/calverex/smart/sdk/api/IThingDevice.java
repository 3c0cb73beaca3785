// Stand-in for the device SDK's device interface (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    /** dps: JSON object of dp id to value. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);
}
