/*
 * Holds the two event-type labels used when reporting events and maps each label to its numeric
 * code.
 */
package com.calverex.smart.apm.sdk.bean;

/**
 * APM Event Type
 *
 */
public class EventType {

    public static final String TYPE_PV_NOTE = "PageView";

    public static final String TYPE_EVENT_NOTE = "Event";

    private static final int TYPE_PV = 2;

    private static final int TYPE_EVENT = TYPE_PV + 1;

    /**
     * "PageView" gives 2, "Event" gives 3, and any other label gives 0. A null argument throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public static int parseInt(String eventType) {
        switch (eventType) {
            case TYPE_PV_NOTE:
                return TYPE_PV;
            case EventType.TYPE_EVENT_NOTE:
                return TYPE_EVENT;
            default:
                break;
        }
        return 0;
    }

}
