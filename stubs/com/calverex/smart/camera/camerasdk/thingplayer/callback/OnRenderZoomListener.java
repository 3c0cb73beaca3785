// Stand-in for the camera SDK's zoom listener of its video view (ThingCameraView): told the zoom
// state and the scale the picture is shown at.
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderZoomListener {
    void onZoomFree(float freeStatus, float scale);
}
