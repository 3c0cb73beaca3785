package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The fields of a stored row to change (null keeps a field). */
public class UpdateInfo {
    public long primaryId;
    public String data;
    public String code;
    public String message;
    public String source;
    public String type;
    public String channel;
    public String options;
    public String session;
}
