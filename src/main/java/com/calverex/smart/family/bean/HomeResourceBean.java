package com.calverex.smart.family.bean;

/**
 * A device or scene of a family that a custom role may be given.
 */
public class HomeResourceBean {
    private String id;
    private String name;
    private String type;
    private String icon;
    /** A scene's icon background colour (hex without '#'); none for a device. */
    private String background;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
