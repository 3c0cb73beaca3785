// Stand-in for the camera SDK's message handle of a camera's alarm messages (the vendor SDK asks its cloud; here
// the stand-in cloud's CameraMessages answers).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingCameraMessage {
    /** Deletes the camera messages of these ids. */
    void deleteMotionMessageList(List<String> ids, IThingResultCallback<Boolean> callback);

    void destroy();
}
