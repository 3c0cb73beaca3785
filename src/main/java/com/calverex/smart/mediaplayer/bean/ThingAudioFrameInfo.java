package com.calverex.smart.mediaplayer.bean;

/**
 * A decoded audio frame's description, filled by the player's native code.
 */
public class ThingAudioFrameInfo {
    public long nTimeStamp;
}
