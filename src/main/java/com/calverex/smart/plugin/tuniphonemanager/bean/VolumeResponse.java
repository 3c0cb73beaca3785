package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * A changed volume (0 to 1) of an audio stream.
 */
public class VolumeResponse {
    public float value;
    public int volumeMode;
}
