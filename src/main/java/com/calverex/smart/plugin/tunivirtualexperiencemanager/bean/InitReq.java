package com.calverex.smart.plugin.tunivirtualexperiencemanager.bean;

/**
 * The product whose virtual experience device is to be added.
 */
public class InitReq {
    public String pid;
}
