/*
 * Event type strings that ThingStatSdk sends with each reported event.
 */
package com.calverex.smart.event.stat;

/****
 * 事件类型常量
 *
 */
public class EventType {
    public static final String TYPE_EVENT_NOTE = "Event";

    public static final String TYPE_AUTO_TRACK = "AutoTrack";
}
