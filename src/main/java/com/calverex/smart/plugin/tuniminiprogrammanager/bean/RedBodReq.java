package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * A red dot on a board item, for the current page only (effectPage "current") or every page.
 */
public class RedBodReq {
    public String key;
    public String effectPage;
}
