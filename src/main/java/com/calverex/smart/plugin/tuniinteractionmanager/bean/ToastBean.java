package com.calverex.smart.plugin.tuniinteractionmanager.bean;

/**
 * A toast of the page: its text, icon (success, error/fail, loading, or none), image (a file of the mini app) and duration (ms).
 */
public class ToastBean {
    public String title;
    public String icon = "none";
    public String image;
    public int duration = 1500;
}
