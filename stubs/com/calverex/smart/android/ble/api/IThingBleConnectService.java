// Stand-in for the BLE SDK's connect service: keeps the home's BLE devices connected.
package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingBleConnectService {
    /** The devices the app shows now: those with BLE get connected. */
    void displayDeviceList(List<DeviceBean> deviceList);

    /** A device's panel was opened: connect it at once. */
    void enterDeviceConsole(String devId);

    void exitDeviceConsole(String devId);
}
