// Stand-in for the camera SDK's socket camera (skt): one camera connection driven by events.
package com.calverex.smart.camera.skt.api;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;

import java.util.Map;

public interface ISktCamera {
    /** Runs the event (params: PREVIEW's "definition"); the callback, if any, gets its result. */
    void dispatchEvent(ThingCameraEvent event, Map<String, Object> params, boolean async, ThingCameraTaskCallback callback);

    Object getCameraStatus(ThingCameraStatus status);

    void addP2PCameraListener(AbsP2pCameraListener listener);

    void removeP2PCameraListener(AbsP2pCameraListener listener);
}
