/*
 * Builds the report for an ordinary named event: it stores the event name and event object under
 * the "TTT_EVENT_PUSH" report type and adds both to the base parameter map.
 */
package com.calverex.android.universal.base.bean;

import com.calverex.android.universal.base.TUNIEvent;

import java.util.Map;

/**
 * @des 普通事件上报类
 */
public class TUNIEventReportBean extends TUNIReportBean {
    private final static String EVENT_KEY_CHANNEL_NAME = "channelName";
    private final static String EVENT_KEY_EVENT_DATA = "eventData";
    private final String eventName;
    private final TUNIEvent event;

    public TUNIEventReportBean(String contextId, String eventName, TUNIEvent event) {
        super(contextId, "TTT_EVENT_PUSH");
        this.eventName = eventName;
        this.event = event;
    }

    public String getEventName() {
        return eventName;
    }

    public TUNIEvent getEvent() {
        return event;
    }

    @Override
    public Map<String, Object> convertParams() {
        // Starts from the base map that already holds contextId, then adds the name under
        // "channelName" and the event object itself, unconverted, under "eventData"; null values
        // are stored as-is.
        Map<String, Object> params = super.convertParams();
        params.put(EVENT_KEY_CHANNEL_NAME, eventName);
        params.put(EVENT_KEY_EVENT_DATA, event);
        return params;
    }
}
