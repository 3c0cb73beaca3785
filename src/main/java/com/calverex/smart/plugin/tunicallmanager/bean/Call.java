package com.calverex.smart.plugin.tunicallmanager.bean;

import java.util.Map;

/** A call a page asks to place: to whom, for how long (seconds), with which extras. */
public class Call {
    public String targetId;
    public Integer timeout;
    public Map<String, Object> extra;
}
