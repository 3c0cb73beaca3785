/*
 * Holds the label and weight of a settings button row; nothing is checked, and a value changes
 * only through its setter.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A button row of the settings page.
 */
public class ButtonItemBean extends SettingItemBean {

    private String btText;
    /**
     * False by default, so a new row's label is not bold until setBold(true) is called.
     */
    private boolean bold;

    public String getBtText() {
        return btText;
    }

    public void setBtText(String btText) {
        this.btText = btText;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
