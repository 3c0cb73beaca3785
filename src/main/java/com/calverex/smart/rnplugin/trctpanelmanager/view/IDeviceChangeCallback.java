package com.calverex.smart.rnplugin.trctpanelmanager.view;

/** Told the dps a device reported after the panel changed them. */
public interface IDeviceChangeCallback {
    void dpUpdate(String commands);
}
