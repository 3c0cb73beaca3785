// Stand-in for the SDK's Bluetooth service plugin (found through PluginManager).
package com.calverex.smart.bluet.api;

import com.calverex.smart.android.ble.api.IThingBleConnectService;

public interface IThingBlueServicePlugin {
    IThingBleConnectService getBleConnectService();
}
