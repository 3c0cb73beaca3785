package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/**
 * The panel ui a page names; a field left null takes the device product's value.
 */
public class PanelUiInfoBean {
    public String version;
    public String pid;
    public Long i18nTime;
    public String type;
    public String phase;
    public String appRnVersion;
    public String name;
    public Map<String, Object> uiConfig;
    public Boolean rnFind;
}
