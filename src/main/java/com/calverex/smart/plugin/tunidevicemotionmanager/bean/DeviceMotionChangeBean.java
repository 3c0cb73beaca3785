package com.calverex.smart.plugin.tunidevicemotionmanager.bean;

/**
 * One orientation reading: alpha, beta, gamma.
 */
public class DeviceMotionChangeBean {
    public float alpha;
    public float beta;
    public float gamma;
}
