package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The panel an action was made on: a React Native panel or a mini app.
 */
public class ExtraPanelInfo {
    public RNPanelInfo rnPanelInfo;
    public MiniInfo miniInfo;
}
