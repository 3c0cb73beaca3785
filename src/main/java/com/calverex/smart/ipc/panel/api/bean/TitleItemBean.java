/*
 * Holds the text and theme number of a settings heading row; plain getters and setters.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A heading row of the settings page.
 */
public class TitleItemBean extends SettingItemBean {

    private String title;
    /**
     * Starts at 0, and setTheme stores any int unchecked.
     */
    private int theme;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
