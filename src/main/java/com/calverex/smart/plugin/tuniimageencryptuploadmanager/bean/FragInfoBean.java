package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/**
 * One uploaded fragment of a file: its cloud name and url, local path and result.
 */
public class FragInfoBean {
    public String fragCloudUrl;
    public String fragName;
    public String fragPath;
    public String code;
    public String error;
}
