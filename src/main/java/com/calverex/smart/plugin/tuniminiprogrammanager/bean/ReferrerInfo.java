package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

import java.util.Map;

/**
 * The mini program (and its data) that opened this one.
 */
public class ReferrerInfo {
    public String appId;
    public Map<String, Object> extraData;
}
