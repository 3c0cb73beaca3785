package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A clickable row with a subtitle (and an optional icon from a URL).
 */
public class ClickItem extends NormaItem {

    private boolean titleBold;

    public boolean isTitleBold() {
        return titleBold;
    }

    public void setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
    }
}
