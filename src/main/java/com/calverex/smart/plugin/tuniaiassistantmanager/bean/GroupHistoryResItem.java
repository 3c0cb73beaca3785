/*
 * Every field is boxed or a String, so any of them can be null. The data and options fields stay
 * raw strings and are not parsed into objects.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** One history row as the page gets it. */
public class GroupHistoryResItem {
    public Long primaryId;
    public String code;
    public String message;
    public String requestId;
    public Long homeId;
    public Integer source;
    public String data;
    public Long createTime;
    public Long updateTime;
    public String type;
    public String channel;
    public String options;
    public String session;
}
