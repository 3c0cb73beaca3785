package com.calverex.smart.uibizcomponents.homedevicefunction.bean;

/**
 * One entry of the list card's function area: its name, the icon font glyph that shows it and
 * whether it is on.
 */
public class HomeDeviceFunctionDataBean {
    private String id;
    private String name;
    private String iconFontKey;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFontKey() {
        return iconFontKey;
    }

    public void setIconFontKey(String iconFontKey) {
        this.iconFontKey = iconFontKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
