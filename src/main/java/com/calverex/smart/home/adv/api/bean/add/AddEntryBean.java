package com.calverex.smart.home.adv.api.bean.add;

import java.io.Serializable;

/**
 * An entry offered for adding a card to the home page: its card type, the content it points at
 * (device, room, scene, ...) and how it is shown in the add list.
 */
public class AddEntryBean implements Serializable {
    private String key;
    private int type;
    private String contentId;
    private String name;
    private String icon;
    private String roomName;
    private String background;
    private boolean selected;
    private boolean enable = true;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
