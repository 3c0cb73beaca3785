// Stand-in for the camera SDK's entry point (the vendor's camera SDK talks to the cameras over
// native P2P and the cloud; neither can be had here): hands out the in-process camera core.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

public class ThingIPCSdk {
    private static final IThingIPCCore CORE = new IThingIPCCore() {
        private final CameraBuilder builder = new CameraBuilder();

        @Override
        public CameraBuilder getBuilderInstance() {
            return builder;
        }
    };

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }
}
