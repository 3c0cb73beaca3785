package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The sent message's request, stored row and code (200 sent, -2001 not sent). */
public class SendRes {
    public String requestId;
    public long primaryId;
    public String code;
}
