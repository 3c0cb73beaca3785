package com.calverex.smart.plugin.tuniaudiomanager.bean;

/**
 * Playback progress of an audio instance, as a share of its duration (0 to 1).
 */
public class TimeUpdateResponse {
    public String contextId;
    public float time;
}
