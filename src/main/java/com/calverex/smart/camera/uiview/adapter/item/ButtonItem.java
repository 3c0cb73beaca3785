package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A full-width button (remove device, restart, format ...).
 */
public class ButtonItem implements IDisplayableItem<ButtonItem> {

    private final String id;
    private final String title;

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
}
