// Stand-in for the push SDK's push types (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean.push;

/**
 * A kind of push; the SDK can add kinds, so callers match only the ones they handle.
 */
public final class PushType {
    public static final PushType PUSH_ALARM = new PushType("PUSH_ALARM");
    public static final PushType PUSH_FAMILY = new PushType("PUSH_FAMILY");
    public static final PushType PUSH_NOTIFY = new PushType("PUSH_NOTIFY");
    public static final PushType PUSH_MARKETING = new PushType("PUSH_MARKETING");
    public static final PushType PUSH_ALARM_SYSTEM = new PushType("PUSH_ALARM_SYSTEM");
    public static final PushType PUSH_ALARM_PHONE = new PushType("PUSH_ALARM_PHONE");
    public static final PushType PUSH_ALARM_SMS = new PushType("PUSH_ALARM_SMS");

    private final String name;

    private PushType(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
