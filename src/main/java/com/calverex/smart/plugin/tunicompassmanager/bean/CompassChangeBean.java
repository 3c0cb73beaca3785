package com.calverex.smart.plugin.tunicompassmanager.bean;

/**
 * One compass reading: direction in degrees and its accuracy.
 */
public class CompassChangeBean {
    public float direction;
    public String accuracy;
}
