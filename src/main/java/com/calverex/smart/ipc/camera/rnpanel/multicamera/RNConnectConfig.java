package com.calverex.smart.ipc.camera.rnpanel.multicamera;

/**
 * What one camera of the React Native multi-camera panel is doing: previewing, playing back (from
 * its SD card or the cloud), a request under way, and whether its default snapshot was taken.
 */
public class RNConnectConfig {
    private boolean playing;
    private boolean playbacking;
    private boolean requesting;
    private boolean cloud;
    private boolean defaultSnap;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaybacking() {
        return playbacking;
    }

    public void setPlaybacking(boolean playbacking) {
        this.playbacking = playbacking;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public boolean getCloud() {
        return cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public boolean isDefaultSnap() {
        return defaultSnap;
    }

    public void setDefaultSnap(boolean defaultSnap) {
        this.defaultSnap = defaultSnap;
    }
}
