/*
 * Lists the rope device's data points, each pairing a numeric id string with a code name. isEquals
 * tests a name against the code names, not against the ids.
 */
package com.calverex.smart.health.model;

import android.text.TextUtils;

public enum  RopeDpCode {
    MODE("3", "mode", ""),
    TARGET_TIME("14", "target_time", ""),
    TARGET_COUNT("15", "target_count", ""),
    BATTERY_STATE("16", "battery_state", ""),
    ;
    String dpId;
    String dpCode;
    String desc;

    RopeDpCode(String dpId, String dpCode, String desc) {
        this.dpId = dpId;
        this.dpCode = dpCode;
        this.desc = desc;
    }

    /**
     * Null or empty input returns false before the loop. Matching is exact and case-sensitive, so
     * "mode" matches but "MODE" or "3" does not.
     */
    public static boolean isEquals(String dp) {
        if (TextUtils.isEmpty(dp))
            return false;
        for (RopeDpCode dpCode : RopeDpCode.values()) {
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
