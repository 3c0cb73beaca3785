package com.calverex.smart.plugin.tuniimagenetworkmanager.bean;

/**
 * The upload's result as JSON.
 */
public class UploadResponse {
    public String result;
}
