package com.calverex.smart.plugin.tuniaccelerometermanager.bean;

/**
 * How often a page wants accelerometer data: "game", "ui" or "normal".
 */
public class AccelerometerBean {
    public String interval;
}
