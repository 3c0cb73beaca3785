package com.calverex.smart.plugin.tuniuploadfilemanager.bean;

/**
 * A finished upload: the HTTP status and the server's answer.
 */
public class UpLoadResult {
    public int statusCode;
    public String data;
}
