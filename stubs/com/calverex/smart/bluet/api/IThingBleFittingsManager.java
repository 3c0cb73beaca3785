// Stand-in for the BLE SDK's accessory (fittings) manager: removing an accessory of a device goes to the cloud.
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBleFittingsManager {
    /** Removes the accessory fittingId (of type fittingTypeCode) from the device devId. */
    void deleteFittings(String devId, String fittingId, String fittingTypeCode, IResultCallback callback);
}
