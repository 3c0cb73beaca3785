/*
 * Pairs a camera's P2P object with a playing flag; both can be replaced later, and the flag starts
 * false until setPlaying changes it.
 */
package com.calverex.smart.camera.base.bean;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

/**
 * A camera's P2P object and whether its live preview is playing.
 */
public class CameraStatusBean {
    private IThingSmartCameraP2P<Object> cameraP2P;
    private boolean playing;

    /**
     * The P2P object is stored as given, null included.
     */
    public CameraStatusBean(IThingSmartCameraP2P<Object> cameraP2P) {
        this.cameraP2P = cameraP2P;
    }

    public IThingSmartCameraP2P<Object> getCameraP2P() {
        return cameraP2P;
    }

    public void setCameraP2P(IThingSmartCameraP2P<Object> cameraP2P) {
        this.cameraP2P = cameraP2P;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
