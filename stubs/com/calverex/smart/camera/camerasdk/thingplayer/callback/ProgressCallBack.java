// Stand-in for the camera SDK's progress callback (a download from the camera: pos in percent).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int pos, Object camera);
}
