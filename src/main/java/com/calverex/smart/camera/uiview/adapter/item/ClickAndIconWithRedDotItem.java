package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A clickable row with an icon and a red dot for news.
 */
public class ClickAndIconWithRedDotItem extends NormaItem {

    private boolean showRedDot;

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
