package com.calverex.smart.plugin.tuninavigatormanager.bean;

/**
 * The page that replaces the current one.
 */
public class RedirectBean {
    public String url;
}
