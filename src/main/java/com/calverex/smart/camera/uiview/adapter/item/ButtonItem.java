/*
 * Holds a full-width button row's fixed id and title plus a bold flag that stays false until
 * setBold is called; getId reports the id to the list.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A full-width button (remove device, restart, format ...).
 */
public class ButtonItem implements IDisplayableItem {

    private final String id;
    private final String title;
    private boolean bold;

    public ButtonItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
