package com.calverex.smart.device.net.ui.view;

import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

/**
 * The device network page as its presenter drives it.
 */
public interface IDeviceNetInfoView {

    /** The network the device is on (Wi-Fi, wired or cellular). */
    void showWifiInfo(CurrentWifiInfoBean data);

    /** The device is offline: its network can't be read or changed. */
    void showOfflineDialog();
}
