package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

/**
 * The transfer a call is about (its request id).
 */
public class RequestBean {
    public String requestId;
}
