package com.calverex.smart.plugin.tunigyroscopemanager.bean;

/**
 * How often a page wants gyroscope data: "game", "ui" or "normal".
 */
public class GyroscopeBean {
    public String interval;
}
