// Stand-in for the camera SDK's message module: it hands out message handles (IThingCameraMessage)
// and message media players (ThingCloudVideo).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCMessage {
    IThingCameraMessage createCameraMessage();

    default com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo createVideoMessagePlayer() {
        return new com.calverex.smart.camera.ipccamerasdk.msgvideo.ThingCloudVideo();
    }
}
