// Stand-in for the SDK's BLE plugin interface.
package com.calverex.smart.interior.api;

import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleMeshManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;

public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    default IThingBeaconManager getThingBeaconManager() {
        return ThingOSBLE.beaconManager();
    }

    default IThingBleOperator getThingBleOperator() {
        return ThingOSBLE.operator();
    }

    default IThingBleMeshManager getBleMeshManager() {
        return new IThingBleMeshManager() { };
    }
}
