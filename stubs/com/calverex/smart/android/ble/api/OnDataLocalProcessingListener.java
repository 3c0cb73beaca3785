// Stand-in for the BLE SDK's hook by which the app takes a device's big data to work out itself.
package com.calverex.smart.android.ble.api;

public interface OnDataLocalProcessingListener {
    /** true: the app works the device's big data out itself, nothing goes to the cloud */
    boolean isBigDataLocalProcess(String devId);

    /** null when the app takes the data, else the data to pass on */
    String filterLocalProcessingData(String devId, String hexStr);
}
