package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A row with an on/off switch. notSynchronized marks a value the device has not confirmed yet.
 */
public class SwitchItem extends NormaItem {

    private boolean open;
    private boolean notSynchronized;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isNotSynchronized() {
        return notSynchronized;
    }

    public void setNotSynchronized(boolean notSynchronized) {
        this.notSynchronized = notSynchronized;
    }
}
