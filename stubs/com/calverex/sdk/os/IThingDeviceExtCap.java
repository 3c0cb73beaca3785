// Stand-in for the device SDK's extended capabilities of a device.
package com.calverex.sdk.os;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingDeviceExtCap {
    /** Whether the device joins groups over Bluetooth (a BLE device that supports groups). */
    boolean supportBleGroup(DeviceBean bean);

    /** The kind of BLE group the device makes: 1 for a BLE device that supports groups, else 0 (none). */
    default int getBleGroupTypeByDevice(DeviceBean bean) {
        return supportBleGroup(bean) ? 1 : 0;
    }
}
