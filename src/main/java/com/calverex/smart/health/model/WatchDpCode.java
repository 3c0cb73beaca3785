/*
 * Lists the watch's data points, each pairing a numeric id string with a code name. isEquals tests
 * a name against these code names. The ids are strings and don't follow declaration order: 17 is
 * declared before 15 and 16, and 34 comes last.
 */
package com.calverex.smart.health.model;

import android.text.TextUtils;

public enum  WatchDpCode {
    STEPS_TOTAL("1", "steps_total", ""),
    CALORIES_TOTAL("2", "calories_total", ""),
    DISTANCE_TOTAL("3", "distance_total", ""),
    BATTERY_PERCENTAGE("4", "battery_percentage", ""),
    HEART_RATE_MIN("13", "heart_rate_min", ""),
    BLOOD_OXYGEN_MIN("14", "blood_oxygen_min", ""),
    BODY_TEMP_MIN("17", "body_temp_min", ""),
    BLOOD_PRE_LOW_MIN("15", "blood_pre_low_min", ""),
    BLOOD_PRE_HIGH_MIN("16", "blood_pre_high_min", ""),
    PRESSURE_MIN("34", "pressure_min", ""),
    ;
    String dpId;
    String dpCode;
    String desc;

    WatchDpCode(String dpId, String dpCode, String desc) {
        this.dpId = dpId;
        this.dpCode = dpCode;
        this.desc = desc;
    }

    /**
     * Null or empty input returns false. Otherwise the input must equal a code name exactly, so an
     * id such as "1" never matches.
     */
    public static boolean isEquals(String dp) {
        if (TextUtils.isEmpty(dp))
            return false;
        for (WatchDpCode dpCode : WatchDpCode.values()) {
            if (dpCode.dpCode.equals(dp))
                return true;
        }
        return false;
    }

    public String getDpCode() {
        return dpCode;
    }

    public String getDpId() {
        return dpId;
    }
}
