package com.calverex.smart.health.bean;

/**
 * A jump-rope challenge report: the device, the level reached and the jumps made.
 */
public class RopeHonorRequest {
    public String devId;
    public int level;
    public int size;
}
