// Stand-in for the SDK's listener of a search for directly connected devices.
package com.calverex.smart.sdk.api;

public interface IThingDirectlyDeviceActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(String devId);

    /** A device was found; whether it is active already. */
    void discoveryDeviceWithActive(boolean isActive);
}
