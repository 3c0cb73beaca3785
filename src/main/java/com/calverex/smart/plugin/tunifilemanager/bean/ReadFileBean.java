package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * What a file held, in the asked encoding.
 */
public class ReadFileBean {
    public String data;
}
