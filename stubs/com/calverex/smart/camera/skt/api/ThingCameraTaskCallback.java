// Stand-in for the camera SDK's socket-camera (skt) task callback: code 0 on success, else the error.
package com.calverex.smart.camera.skt.api;

public interface ThingCameraTaskCallback {
    void onFinish(int code, Object data);
}
