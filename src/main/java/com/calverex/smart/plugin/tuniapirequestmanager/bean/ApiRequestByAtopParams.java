package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * A cloud API call of the page: the API, its version, post data and extra data (gid: the home).
 */
public class ApiRequestByAtopParams {
    public String api;
    public String version;
    public Map<String, Object> postData;
    public Map<String, Object> extData;
}
