// Stand-in for the camera SDK's swipe callback of its video view (ThingCameraView): a swipe on the
// picture tells its direction (for a PTZ camera's motor), lifting the finger cancels it.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
