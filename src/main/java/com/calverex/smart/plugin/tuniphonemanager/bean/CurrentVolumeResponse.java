package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * A stream's volume as a share of its maximum (0 to 1).
 */
public class CurrentVolumeResponse {
    public float value;
}
