package com.calverex.smart.plugin.tuniapirequestmanager.bean;

/**
 * A cloud API's answer: its body as text and parsed.
 */
public class ApiRequestByAtopResponse {
    public Object thing_json_;
    public String data;
}
