package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

/** The row whose request's rows are deleted. */
public class DeleteReq {
    public long primaryId;
}
