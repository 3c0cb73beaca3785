package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The row to read. */
public class SingleReq {
    public Long primaryId;
}
