/*
 * Lets a page start and stop listening to the phone's Bluetooth adapter state. The state itself
 * goes through bluetoothAdapterStateChange, which has no callbacks.
 */
package com.calverex.smart.plugin.tuniphonebluetoothmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonebluetoothmanager.bean.BlueToothStateBean;

/**
 * The calls the TUNIPhoneBluetoothManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneBluetoothManagerSpec {
    void onBluetoothAdapterStateChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * BlueToothStateBean holds one flag, available.
     */
    void bluetoothAdapterStateChange(BlueToothStateBean blueToothState);

    void offBluetoothAdapterStateChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);
}
