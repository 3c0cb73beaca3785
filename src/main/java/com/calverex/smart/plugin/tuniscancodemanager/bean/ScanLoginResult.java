package com.calverex.smart.plugin.tuniscancodemanager.bean;

/**
 * How the scan sign-in ended: the login flow's code and message.
 */
public class ScanLoginResult {
    public String code;
    public String msg;
}
