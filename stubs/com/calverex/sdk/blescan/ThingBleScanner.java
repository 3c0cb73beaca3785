// Stand-in for the BLE SDK's scanner of an application: stopping it ends the commissioning rod scan.
package com.calverex.sdk.blescan;

import android.app.Application;

import com.calverex.sdk.ble.core.commRod.BleCommRodScanner;

public class ThingBleScanner {
    private static final ThingBleScanner INSTANCE = new ThingBleScanner();

    public static ThingBleScanner newInstance(Application application) {
        return INSTANCE;
    }

    public void stopScan() {
        BleCommRodScanner.INSTANCE.stopScan();
    }
}
