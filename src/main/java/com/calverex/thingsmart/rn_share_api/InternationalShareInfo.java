package com.calverex.thingsmart.rn_share_api;

/** Content shared to an international platform: type, the local file and the platform. */
public class InternationalShareInfo {
    public String contentType;
    public String targetUrl;
    public String platformType;
}
