package com.calverex.smart.location.plug;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * One choice of the location access page: its text, the access mode it stands for (1 allowed,
 * 0 not allowed) and whether it is the chosen one.
 */
public class CheckBoxTextBean extends TextBean {
    private boolean isSelect;
    private int mode;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
