/*
 * Holds an API name, a request method that defaults to "GET", and a data map.
 */
package com.calverex.smart.plugin.tuniminihighwaymanager.bean;

import java.util.Map;

public class HighwayRequestBean {

    public String api;
    public String method = "GET";
    public Map<String, Object> data;

}
