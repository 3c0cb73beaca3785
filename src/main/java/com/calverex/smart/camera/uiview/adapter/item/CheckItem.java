package com.calverex.smart.camera.uiview.adapter.item;

/**
 * One choice of a single-choice list; the chosen one shows a check mark. notSynchronized marks a
 * choice the device has not confirmed yet.
 */
public class CheckItem extends NormaItem {

    private boolean checked;
    private boolean notSynchronized;

    public boolean isNotSynchronized() {
        return notSynchronized;
    }

    public void setNotSynchronized(boolean notSynchronized) {
        this.notSynchronized = notSynchronized;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
