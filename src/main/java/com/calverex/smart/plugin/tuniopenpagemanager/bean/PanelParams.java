package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/**
 * A device panel to open, with what the page says of it and the props it starts with (no groupId).
 */
public class PanelParams {
    public String deviceId;
    public PanelExtraParams extraInfo;
    public Map<String, Object> initialProps;
}
