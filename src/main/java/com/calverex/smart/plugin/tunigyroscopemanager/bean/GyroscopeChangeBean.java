package com.calverex.smart.plugin.tunigyroscopemanager.bean;

/**
 * One gyroscope reading (rad/s on each axis).
 */
public class GyroscopeChangeBean {
    public float x;
    public float y;
    public float z;
}
