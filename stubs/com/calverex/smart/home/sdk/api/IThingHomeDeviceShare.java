// Stand-in for the SDK's device sharing manager (the cloud's sharing of devices between accounts).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingHomeDeviceShare {
    /** The receiving user gives back a device another account shared with them. */
    void removeReceivedDevShare(String devId, IResultCallback callback);
}
