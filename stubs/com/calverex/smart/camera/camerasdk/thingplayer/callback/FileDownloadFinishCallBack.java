// Stand-in for the camera SDK's per-file finish callback of an album download (errCode 0 for a
// file that arrived; index -1 for the end of the whole download).
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface FileDownloadFinishCallBack {
    void onFinished(int sessionId, int requestId, String filename, int index, int errCode, Object camera);
}
