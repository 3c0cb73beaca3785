package com.calverex.smart.plugin.tuniapmmanager.bean;

import java.util.Map;

/**
 * A tracked (begin, track, end) event: its name, the identifier that joins its steps, attributes and
 * private infos.
 */
public class TrackEventBean {
    public String eventName;
    public String identifier;
    public Map<String, Object> attributes;
    public Map<String, Object> infos;
}
