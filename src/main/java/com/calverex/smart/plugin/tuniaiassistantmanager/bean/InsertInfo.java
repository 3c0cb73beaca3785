package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A row the page stores: code, message, request, source (1 sent, 2 received), data, type, channel, options, session. */
public class InsertInfo {
    public String code;
    public String message;
    public String requestId;
    public Integer source;
    public String data;
    public String type;
    public String channel;
    public String options;
    public String session;
}
