// Stand-in for the Matter SDK's fabric manager (access control lists of the devices).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingMatterFabricManager {
    /** Tells a device of this vendor's make that its access list changed. */
    void notifyAccessControlList(String devId, IThingResultCallback<Boolean> callback);

    /** Writes this app's entry into a third-party Matter device's access list. */
    void writeAccessControlList(String devId, IThingResultCallback<Boolean> callback);
}
