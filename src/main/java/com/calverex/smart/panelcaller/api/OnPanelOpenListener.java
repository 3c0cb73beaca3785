package com.calverex.smart.panelcaller.api;

/** Told when a device's (groupId 0) or a group's panel opens. */
public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long groupId);
}
