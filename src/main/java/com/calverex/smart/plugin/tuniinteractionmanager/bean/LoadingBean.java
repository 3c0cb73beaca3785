package com.calverex.smart.plugin.tuniinteractionmanager.bean;

/**
 * The loading toast of the page: its text and whether it dims the page behind.
 */
public class LoadingBean {
    public String title;
    public boolean mask;
}
