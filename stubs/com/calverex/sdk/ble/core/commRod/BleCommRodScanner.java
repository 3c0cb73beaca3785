// Stand-in for the BLE SDK's commissioning rod scanner: looks for unbound devices of the scan's kinds
// near the phone. No radio here sees adverts, so a scan finds no device and ends with its time-out.
package com.calverex.sdk.ble.core.commRod;

import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;

public final class BleCommRodScanner {
    public static final BleCommRodScanner INSTANCE = new BleCommRodScanner();

    /** Hears each device the scan finds. */
    public interface OnScanDeviceListener {
        void onDeviceFound(ScanDeviceBean bean);
    }

    private volatile OnScanDeviceListener listener;

    private BleCommRodScanner() {
    }

    public void startScanBleDevice(LeScanSetting setting, OnScanDeviceListener listener) {
        this.listener = listener;
    }

    public void stopScan() {
        listener = null;
    }
}
