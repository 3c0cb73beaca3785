package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

/**
 * The transfer a call is about (its request id).
 */
public class RequestBean {
    public String requestId;
}
