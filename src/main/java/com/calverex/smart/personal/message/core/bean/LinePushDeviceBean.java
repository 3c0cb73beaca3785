package com.calverex.smart.personal.message.core.bean;

/** A device that can push its messages to LINE: id, name, icon and whether it is chosen. */
public class LinePushDeviceBean {
    private String devId;
    private String name;
    private String icon;
    private boolean checked;
    /** picked in the LINE device picker, not yet saved */
    private boolean selected;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
