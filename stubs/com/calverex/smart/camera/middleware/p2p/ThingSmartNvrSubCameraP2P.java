// Stand-in for the camera SDK's P2P camera of a sub-device (a camera behind a base station or NVR):
// the P2P camera stand-in (ThingSmartCameraP2P) with the device's dp helper at hand.
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;

public class ThingSmartNvrSubCameraP2P<T> extends ThingSmartCameraP2P<T> {
    protected IThingIPCDpHelper dpHelper;

    public ThingSmartNvrSubCameraP2P(int sdkProvider, String devId) {
        super(sdkProvider, devId);
        dpHelper = getDpHelper();
    }
}
