package com.zenlanex.smart.gzlminiapp.core.api.bean;

/**
 * A board (more) menu item that a mini program sets: its key, icon, text and whether it shows.
 */
public class GZLBoardItem {
    private final String key;
    private final String iconPath;
    private final String text;
    private final boolean isShow;

    public GZLBoardItem(String key, String iconPath, String text, boolean isShow) {
        this.key = key;
        this.iconPath = iconPath;
        this.text = text;
        this.isShow = isShow;
    }

    public String getKey() {
        return key;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getText() {
        return text;
    }

    public boolean isShow() {
        return isShow;
    }
}
