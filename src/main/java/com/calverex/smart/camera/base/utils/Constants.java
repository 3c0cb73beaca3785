package com.calverex.smart.camera.base.utils;

/** Camera panel constants and conversions. */
public class Constants {

    private Constants() {
    }

    /**
     * A battery value the device does not report as a percent (battery_report_cap not 1) shown as
     * one: kept within 0..100.
     */
    public static int displayElectircValue(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
