package com.zenlanex.smart.gzlminiapp.webview.bean;

import java.util.Map;

/**
 * An event for the logic layer kept until it has loaded: its name, type and parameters.
 */
public class EventMethod {
    public String eventName;
    public String eventType;
    public Map<String, ?> eventParams;
}
