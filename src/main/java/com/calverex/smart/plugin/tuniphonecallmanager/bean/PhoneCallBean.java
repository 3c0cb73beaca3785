package com.calverex.smart.plugin.tuniphonecallmanager.bean;

/**
 * The number a page asks to call.
 */
public class PhoneCallBean {
    public String phoneNumber;
}
