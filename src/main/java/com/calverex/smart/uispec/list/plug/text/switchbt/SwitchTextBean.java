package com.calverex.smart.uispec.list.plug.text.switchbt;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A list item with a text and a switch, on or off.
 */
public class SwitchTextBean extends TextBean {
    private boolean open;

    public boolean getOpen() {
        return open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
