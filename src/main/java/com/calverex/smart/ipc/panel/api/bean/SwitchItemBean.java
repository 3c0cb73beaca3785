/*
 * Holds the title of a settings switch row and whether the switch is on; plain getters and
 * setters.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A settings row with a switch.
 */
public class SwitchItemBean extends SettingItemBean {

    /**
     * False by default, so a new row's switch is off.
     */
    private boolean open;
    private String title;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
