package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The home whose history is deleted (the current home when empty). */
public class CloseDbSourceReq {
    public String homeId;
}
