package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A row that opens a sub page: title, current value as subtitle and an arrow; it may also show an
 * on/off state.
 */
public class CheckClickItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE, ON, OFF
    }

    private CHECK_STATUS checkStatus = CHECK_STATUS.NONE;
    private boolean textIsSelectable;

    public CheckClickItem() {
        setShowArrow(true);
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isTextIsSelectable() {
        return textIsSelectable;
    }

    public void setTextIsSelectable(boolean textIsSelectable) {
        this.textIsSelectable = textIsSelectable;
    }
}
