package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The audio stream whose volume is asked for.
 */
public class CurrentVolumeParams {
    public int volumeMode;
}
