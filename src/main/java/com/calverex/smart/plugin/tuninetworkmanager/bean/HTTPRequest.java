package com.calverex.smart.plugin.tuninetworkmanager.bean;

import java.util.Map;

/**
 * An HTTP request of the page: url, method, headers, body and its type, timeout (ms), HTTP/2 and cache switches, and the task id it is known by.
 */
public class HTTPRequest {
    public String taskId;
    public String url;
    public String method = "GET";
    public Map<String, String> header;
    public String data;
    public String dataType;
    public Number timeout;
    public boolean enableHttp2;
    public boolean enableCache;
}
