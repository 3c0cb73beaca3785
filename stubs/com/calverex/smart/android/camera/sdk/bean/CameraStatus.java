// Stand-in for the camera SDK's state of a P2P camera object (no P2P session runs here; the
// stand-in camera connects at once, so a connect is never under way).
package com.calverex.smart.android.camera.sdk.bean;

public class CameraStatus {
    private final boolean preview;
    private final boolean doingConnect;

    public CameraStatus(boolean preview, boolean doingConnect) {
        this.preview = preview;
        this.doingConnect = doingConnect;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isDoingConnect() {
        return doingConnect;
    }
}
