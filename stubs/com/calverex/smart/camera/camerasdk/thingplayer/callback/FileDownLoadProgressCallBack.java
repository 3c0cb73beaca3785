// Stand-in for the camera SDK's per-file progress callback of an album download (pos in percent).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface FileDownLoadProgressCallBack {
    void onProgress(int sessionId, int requestId, int pos, String filename, Object camera);
}
