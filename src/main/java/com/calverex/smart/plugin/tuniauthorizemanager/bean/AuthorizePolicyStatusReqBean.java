package com.calverex.smart.plugin.tuniauthorizemanager.bean;

/**
 * The agreement type asked about.
 */
public class AuthorizePolicyStatusReqBean {
    public String type;
}
