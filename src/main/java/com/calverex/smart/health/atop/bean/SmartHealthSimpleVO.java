package com.calverex.smart.health.atop.bean;

/**
 * A dp that gives a health code's value as it is.
 */
public class SmartHealthSimpleVO {
    public String dpCode;
    public String healthCode;
}
