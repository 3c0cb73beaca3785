package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * The user's answer to an agreement: status 1 agrees, any other value refuses; its type and version.
 */
public class AuthorizePolicyReqBean {
    public int status;
    public String type;
    public String version;
}
