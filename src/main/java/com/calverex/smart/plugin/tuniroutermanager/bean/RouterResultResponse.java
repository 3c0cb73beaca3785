package com.calverex.smart.plugin.tuniroutermanager.bean;

/**
 * What a page opened by the router answered: the route and its result extras (JSON).
 */
public class RouterResultResponse {
    public String url;
    public String data;
}
