// Stand-in for the camera SDK's operation callback that also hands back the camera object that
// answered (how the cloud camera, the NVR and the media players answer a request).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
