// Stand-in for the camera SDK's message module: it hands out message handles (IThingCameraMessage).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCMessage {
    IThingCameraMessage createCameraMessage();
}
