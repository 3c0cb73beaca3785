package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** A page of the chat history: rows before primaryId (all when null), at most size, of a type (the finished texts when null), a request and a channel. */
public class HistoryReq {
    public int size;
    public Long primaryId;
    public String requestId;
    public String type;
    public String channel;
}
