package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The mini program's config as the platform keeps it.
 */
public class MiniAppConfigResp {
    public Object config;
}
