// Stand-in for the camera SDK's callback of its video view (ThingCameraView): told the render
// surface once the view made it (to hand to the P2P camera's generateCameraView) and each tap.
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object view) {
    }

    public void videoViewClick() {
    }
}
