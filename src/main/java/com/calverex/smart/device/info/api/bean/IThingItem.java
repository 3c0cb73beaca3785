package com.calverex.smart.device.info.api.bean;

/**
 * A row of the device info page. target names the row (e.g. "virtual_dev_id", "ip_address"); a host
 * app's custom service may flag rows for its own click handling or its own view.
 */
public class IThingItem {
    public String target;
    /** A click on the row goes to the custom service's click listener. */
    public boolean customClick;
    /** The row is drawn by a delegate of the custom service, not the built-in one. */
    public boolean isCustomUI;

    public IThingItem() {
    }

    public IThingItem(String target) {
        this.target = target;
    }
}
