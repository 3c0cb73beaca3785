package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * A mini widget dialog to open: the widget's app, page, device or group, style, version and dialog id.
 */
public class MiniWidgetDeploysBean {
    public String appId;
    public String pagePath;
    public String deviceId;
    public String groupId;
    public String style;
    public String version;
    public Integer versionType;
    public boolean autoCache;
    public String position;
    public boolean autoDismiss;
    public String dialogId;
}
