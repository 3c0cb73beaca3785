package com.calverex.smart.plugin.tuniminihighwaymanager.bean;

/**
 * The answer of a highway request: the body as text and, when it is JSON, parsed.
 */
public class HighwayRequestResponse {
    public Object thing_json_;
    public String data;
}
