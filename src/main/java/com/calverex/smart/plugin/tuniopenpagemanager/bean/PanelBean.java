package com.calverex.smart.plugin.tuniopenpagemanager.bean;

import java.util.Map;

/**
 * A React Native panel to open for a device: its ui id, ui info and the props it starts with.
 */
public class PanelBean {
    public String deviceId;
    public String uiId;
    public PanelUiInfoBean panelUiInfoBean;
    public Map<String, Object> initialProps;
}
