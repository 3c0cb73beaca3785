package com.calverex.smart.plugin.tuniroutermanager.bean;

/**
 * The route a page opens (scheme://target?params, or just target?params).
 */
public class RouterBean {
    public String url;
}
