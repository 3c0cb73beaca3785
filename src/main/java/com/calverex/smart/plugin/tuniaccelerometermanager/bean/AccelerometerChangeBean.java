package com.calverex.smart.plugin.tuniaccelerometermanager.bean;

/**
 * One accelerometer reading (m/s2 on each axis).
 */
public class AccelerometerChangeBean {
    public float x;
    public float y;
    public float z;
}
