package com.calverex.smart.apm.sdk.bean;

/**
 * APM  页面停留监控功能用到的 Key
 *
 */
public class PV {
    /**
     * 页面停留时长
     */
    public static final String DURATION = "duration";
}
