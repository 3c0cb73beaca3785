package com.calverex.smart.plugin.tunidevicecontrolmanager;

import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.OnDeviceRemovedBody;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Online;

/**
 * Hands a device's events from the shared global listener to one plugin instance that listens to
 * the device, which sends them to its page.
 */
public class DevListenerBridge {

    public void onDpDataChange(TUNIDeviceControlManager manager, DpsChanged dps) {
        manager.onDpDataChange(dps);
    }

    public void onDeviceOnlineStatusUpdate(TUNIDeviceControlManager manager, Online online) {
        manager.onDeviceOnlineStatusUpdate(online);
    }

    public void onDeviceRemoved(TUNIDeviceControlManager manager, OnDeviceRemovedBody body) {
        manager.onDeviceRemoved(body);
    }

    public void onDeviceInfoUpdated(TUNIDeviceControlManager manager, Device device) {
        manager.onDeviceInfoUpdated(device);
    }
}
