/*
 * Adds a three-way check state to a plain row; it starts as NONE and changes only through
 * setCheckStatus, while all other row data comes from NormaItem.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A row with a message and a state.
 */
public class ButtonMessageItem extends NormaItem {

    public enum CHECK_STATUS {
        NONE, ON, OFF
    }

    private CHECK_STATUS checkStatus = CHECK_STATUS.NONE;

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CHECK_STATUS checkStatus) {
        this.checkStatus = checkStatus;
    }
}
