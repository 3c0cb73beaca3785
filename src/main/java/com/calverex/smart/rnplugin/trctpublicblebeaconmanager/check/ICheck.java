package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.check;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Says whether a device is a Bluetooth beacon fence device. */
public interface ICheck {
    boolean isBeaconFenceDevice(DeviceBean deviceBean);
}
