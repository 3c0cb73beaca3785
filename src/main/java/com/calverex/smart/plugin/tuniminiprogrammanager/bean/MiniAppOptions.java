/*
 * Holds entry options; scene defaults to 1000, apiCategory to "default", others start null.
 */
package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

import java.util.Map;

public class MiniAppOptions {

    public int scene = 1000;
    public String path;
    public Map<String, Object> query;
    public String apiCategory = "default";
    public ReferrerInfo referrerInfo;

}
