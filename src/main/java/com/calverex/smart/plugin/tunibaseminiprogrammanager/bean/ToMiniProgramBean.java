package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

import java.util.Map;

/**
 * The mini program to open: its id, page, extra data, version, short link and how it enters.
 */
public class ToMiniProgramBean {
    public String appId;
    public String path;
    public Map<String, Object> extraData;
    public String envVersion;
    public String shortLink;
    public String position;
    public String aiPtChannel;
    public String aiPtType;
}
