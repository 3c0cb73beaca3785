package com.calverex.smart.plugin.tuninetworkmanager.bean;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: body, status code, headers, cookies and timing profile.
 */
public class SuccessResult {
    public String data;
    public int statusCode;
    public Map<String, String> header;
    public List<String> cookies;
    public Profile profile;
}
