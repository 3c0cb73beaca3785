package com.calverex.smart.plugin.tuniotamanager.bean;

/**
 * A finished firmware upgrade of a device: its result (0: success, 1: failure, 2: timeout).
 */
public class OtaCompletedParams {
    public String deviceId;
    public int result;
}
