package com.calverex.smart.plugin.tunidevicemotionmanager.bean;

/**
 * How often a page wants orientation data: "game", "ui" or "normal".
 */
public class DeviceMotionBean {
    public String interval;
}
