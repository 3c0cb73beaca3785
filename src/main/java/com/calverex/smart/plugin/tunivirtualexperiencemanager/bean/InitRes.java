package com.calverex.smart.plugin.tunivirtualexperiencemanager.bean;

/**
 * The virtual experience device added for the product.
 */
public class InitRes {
    public String devId;
}
