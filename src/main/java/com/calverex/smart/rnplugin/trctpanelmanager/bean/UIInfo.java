package com.calverex.smart.rnplugin.trctpanelmanager.bean;

/** The panel's UI id and the UI it shows (the id with its version). */
public class UIInfo {
    private final String uiId;
    private final String ui;

    public UIInfo(String uiId, String ui) {
        this.uiId = uiId;
        this.ui = ui;
    }

    public String getUIID() {
        return uiId;
    }

    public String getUi() {
        return ui;
    }
}
