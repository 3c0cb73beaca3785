package com.calverex.smart.android.push.bean.enums;

/** The business kinds of an alarm push, by their "bizType" text. */
public enum PushAlarmType {
    TYPE_SECURITY_MSG("securityMsg"),
    TYPE_UNKNOWN("");

    private final String bizType;

    PushAlarmType(String bizType) {
        this.bizType = bizType;
    }

    /** The kind of a "bizType" text; an unknown or null text is TYPE_UNKNOWN. */
    public static PushAlarmType to(String bizType) {
        for (PushAlarmType type : values()) {
            if (type != TYPE_UNKNOWN && type.bizType.equals(bizType)) {
                return type;
            }
        }
        return TYPE_UNKNOWN;
    }
}
