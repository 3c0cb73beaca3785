package com.calverex.smart.camera.uiview.adapter.item;

/**
 * An empty gap between groups of rows.
 */
public class SpaceItem implements IDisplayableItem {

    @Override
    public String getId() {
        return null;
    }
}
