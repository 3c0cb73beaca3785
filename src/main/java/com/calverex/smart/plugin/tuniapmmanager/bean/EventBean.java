package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/**
 * A statistics event of the page: its id and attributes.
 */
public class EventBean {
    public String eventId;
    public Map<String, Object> event;
}
