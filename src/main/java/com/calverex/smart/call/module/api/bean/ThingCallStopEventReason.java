/*
 * Lists the reasons a call stop event can carry, each tied to a lowercase text value, and converts
 * such text back to its constant.
 */
package com.calverex.smart.call.module.api.bean;

import android.text.TextUtils;

public enum ThingCallStopEventReason {
    PARAM_IS_EMPTY("param is empty"),
    SESSION_NOT_EXIST("session not exist"),
    RTC_EVENT_ERROR("rtc event error"),
    CALLER_NOT_EXIST("caller not exist"),
    CALLEE_NOT_EXIST("callee not exist"),
    AUTH_ERROR("auth error"),
    EXTRA_JSON_ERROR("extra json error"),
    NOT_ALLOW_THIS_DEVICE_HANG_UP("not allow this device hang up"),
    TARGET_DEV_IS_OFFLINE("target dev is offline"),
    BUSY("busy"),
    ;

    private String value;

    ThingCallStopEventReason(String _value) {
        this.value = _value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively against each constant's text, for example "busy" gives
     * BUSY while "Busy", an empty string or null give null.
     */
    public static ThingCallStopEventReason to(String value) {
        if (value == null ) return null;
        if (! TextUtils.isEmpty(value)) {
            for (ThingCallStopEventReason mode : ThingCallStopEventReason.values()) {
                if (value.equals(mode.getValue())) {
                    return mode;
                }
            }
        } else {
            return null;
        }
        return null;
    }
}
