// Stand-in for the cloud's device sharing: a user gives back a device shared with them.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceShare implements IThingDeviceSharePlugin, IThingHomeDeviceShare {

    @Override
    public IThingHomeDeviceShare getShareInstance() {
        return this;
    }

    /** The shared copy leaves the receiver's home; a device of the user's own is not touched. */
    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        DeviceBean d = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (d != null && !d.getIsShare()) {
            callback.onError("NOT_SHARED", "The device is not shared with you");
            return;
        }
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }
}
