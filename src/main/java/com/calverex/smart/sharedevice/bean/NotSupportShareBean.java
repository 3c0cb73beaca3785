/*
 * A plain holder for how an unshareable device is shown: four strings with getters and setters,
 * each null until set and stored as given with no checks.
 */
package com.calverex.smart.sharedevice.bean;

/**
 * A device of the home that cannot be shared: its icon, name, home and room.
 */
public class NotSupportShareBean {
    /**
     * Kept as a URL string; the bean neither loads nor checks it.
     */
    private String iconUrl;
    private String name;
    private String belongHomeName;
    private String belongRoomName;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }
}
