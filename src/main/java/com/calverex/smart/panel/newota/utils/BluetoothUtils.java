/*
 * Reports whether the default Bluetooth adapter is switched on, fetching that adapter lazily and
 * caching it in a static field.
 */
package com.calverex.smart.panel.newota.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    private static BluetoothAdapter mBluetoothClassicAdapter;

    /**
     *
     * @return Is the Bluetooth turned on
     */
    public static boolean isBluetoothEnabled() {
        boolean enabled = false;
        BluetoothAdapter adapter = getBluetoothClassicAdapter();
        // Without an adapter the state is taken as 0, which is not STATE_ON, so the result is
        // false.
        int state = adapter != null ? adapter.getState() : 0;
        if(state == BluetoothAdapter.STATE_ON){
            enabled = true;
        }
        return enabled;
    }

    /**
     *
     * @return Get BluetoothAdapter
     */
    public static BluetoothAdapter getBluetoothClassicAdapter() {
        // A null adapter is not kept as found, so it is fetched again on the next call.
        if (mBluetoothClassicAdapter == null) {
            mBluetoothClassicAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothClassicAdapter;
    }
}
