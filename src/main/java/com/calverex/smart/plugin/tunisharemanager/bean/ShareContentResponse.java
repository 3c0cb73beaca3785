package com.calverex.smart.plugin.tunisharemanager.bean;

/**
 * The platform's answer to a direct share.
 */
public class ShareContentResponse {
    public String code;
    public String msg;
}
