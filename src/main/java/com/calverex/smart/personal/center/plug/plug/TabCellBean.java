package com.calverex.smart.personal.center.plug.plug;

/**
 * One card of the personal centre's rows: its text, the plain and the coloured icon (drawable ids),
 * an icon URL, and whether it shows the red badge.
 */
public class TabCellBean {
    private String text;
    private int iconResId;
    private int colorIconResId;
    private String iconUrl;
    private boolean hasNew;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getColorIconResId() {
        return colorIconResId;
    }

    public void setColorIconResId(int colorIconResId) {
        this.colorIconResId = colorIconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
