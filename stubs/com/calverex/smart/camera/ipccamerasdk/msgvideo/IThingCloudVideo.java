// Stand-in for the camera SDK's player of an alarm message's cloud video (the cloud video stream
// is not part of this app): the view it plays into.
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;

public interface IThingCloudVideo {
    /** The view the message's video plays into. */
    void generateCloudCameraView(IRegistorIOTCListener view);
}
