package com.calverex.smart.camera.uiview.adapter.item;

/**
 * One choice of a single-choice list; the chosen one shows a check mark.
 */
public class CheckItem extends NormaItem {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
