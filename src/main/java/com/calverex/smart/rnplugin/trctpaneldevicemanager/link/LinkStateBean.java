package com.calverex.smart.rnplugin.trctpaneldevicemanager.link;

/**
 * One link of a device (its type name) and whether it is online.
 */
public class LinkStateBean {
    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;

    public final int state;
    public final String type;

    public LinkStateBean(int state, String type) {
        this.state = state;
        this.type = type;
    }

    @Override
    public String toString() {
        return "{type: " + type + ", state: " + (state == ONLINE ? "online" : "offline") + "}";
    }
}
