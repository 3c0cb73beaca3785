// Stand-in for the SDK's Bluetooth service plugin (found through PluginManager).
package com.calverex.smart.bluet.api;

import com.calverex.smart.android.ble.api.IThingBleConnectService;

public interface IThingBlueServicePlugin {
    IThingBleConnectService getBleConnectService();

    /** The accessories (fittings) manager: removing an accessory goes to the cloud. */
    default IThingBleFittingsManager getBleFittingsManager() {
        return com.calverex.smart.home.sdk.cloud.CloudDevice.FITTINGS;
    }

    /** Who hears the beacon adverts; no radio here receives adverts, so listeners hear none. */
    default IBeaconFilterManager getBeaconFilterManager() {
        return listener -> { };
    }
}
