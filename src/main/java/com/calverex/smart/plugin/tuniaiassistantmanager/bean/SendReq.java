package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A message the page sends to the assistant: its text (block), type, options (JSON), channel, session, and the request it belongs to (a new one when empty). */
public class SendReq {
    public String requestId;
    public String type;
    public String block;
    public String options;
    public String channel;
    public String session;
}
