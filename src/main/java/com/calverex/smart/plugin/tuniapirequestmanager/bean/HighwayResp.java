package com.calverex.smart.plugin.tuniapirequestmanager.bean;

/**
 * A gateway API's answer (parsed when it is JSON) and the API that gave it.
 */
public class HighwayResp {
    public Object result;
    public String api;
}
