package com.calverex.smart.mediaplayer.bean;

/**
 * A decoded video frame's description, filled by the player's native code for each frame.
 */
public class ThingVideoFrameInfo {
    public int nWidth;
    public int nHeight;
    public long nTimeStamp;
    public float angle_;
    public boolean mirror;

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public boolean getMirror() {
        return mirror;
    }
}
