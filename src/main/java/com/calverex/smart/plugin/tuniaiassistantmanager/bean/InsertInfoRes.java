package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The stored row's id. */
public class InsertInfoRes {
    public long primaryId;
}
