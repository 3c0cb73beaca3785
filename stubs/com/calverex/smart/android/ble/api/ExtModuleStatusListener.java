// Stand-in for the BLE SDK's listener of a device's extension module status.
package com.calverex.smart.android.ble.api;

public interface ExtModuleStatusListener {
    /** status: 1 the module is activated */
    void onExtModuleStatusChange(String devId, int status);
}
