package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The volume (0 to 1) to set on each of the audio streams.
 */
public class UpdateVolumeParams {
    public float value;
    public int[] volumeMode;
}
