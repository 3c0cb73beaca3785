package com.calverex.smart.plugin.tuninetworkmanager.bean;

import java.util.Map;

/**
 * The headers of an HTTP answer, sent to pages that listen for them.
 */
public class ResponseHeader {
    public Map<String, String> header;
}
