// Stand-in for the camera SDK's operation callback of its cloud media player (IThingCloudVideo):
// the answer to a request, with the camera object that answered.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OperationCallBack {
    void onSuccess(int sessionId, int requestId, String data, Object camera);

    void onFailure(int sessionId, int requestId, int errCode, Object camera);
}
