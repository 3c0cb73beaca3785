package com.calverex.smart.plugin.tuniscancodemanager.bean;

/**
 * The scanned sign-in code (token) to confirm.
 */
public class ScanLoginBean {
    public String content;
}
