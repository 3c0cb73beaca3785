// Stand-in for the camera SDK's entry point (the vendor's camera SDK talks to the cameras over
// native P2P and the cloud; neither can be had here): hands out the in-process camera core and
// its view of the home SDK's device store.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.ipccamerasdk.cloud.CameraCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class ThingIPCSdk {
    private static final IThingIPCCore CORE = new IThingIPCCore() {
        private final CameraBuilder builder = new CameraBuilder();

        @Override
        public CameraBuilder getBuilderInstance() {
            return builder;
        }
    };

    private static final IThingIPCHomeProxy HOME = () -> devId -> ThingHomeSdk.getStore().getDeviceBean(devId);

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    private static final IThingIPCCloud CLOUD = CameraCloud::new;

    public static IThingIPCCloud getCloud() {
        return CLOUD;
    }

    public static IThingIPCHomeProxy getHomeProxy() {
        return HOME;
    }
}
