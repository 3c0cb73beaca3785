package com.calverex.smart.plugin.tunidownloadfilemanager.bean;

import java.util.Map;

/**
 * The headers of a transfer's answer, sent to pages that listen for them.
 */
public class ResponseHeader {
    public Map<String, String> header;
    public String requestId;
}
