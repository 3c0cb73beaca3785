// Stand-in for the BLE SDK's firmware upgrade listener: a BLE device's upgrade from a firmware file
// (see IThingBleManager.startBleOta, run by the device stand-in DeviceOta).
package com.calverex.smart.android.ble.api;

public interface OnBleUpgradeListener {
    /** percent 0..100 of the image the device has taken */
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String msg);
}
