package com.calverex.smart.panel.usecase.panelmore.bean;

/** What the menu's remove item does: leave a shared device or group, remove a device, dismiss a group. */
public enum RemoveEnum {
    REMOVE_SHARE, REMOVE_DEVICE, REMOVE_GROUP
}
