// Stand-in for the mesh SDK's SIG mesh control of one mesh network; no mesh radio on this host.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.android.ble.api.BeaconAuthBean;
import com.calverex.smart.sdk.api.IResultCallback;

public interface ISigMeshControl {
    /** Sends an accessory command to a SIG mesh device. */
    void sendFittingsData(BeaconAuthBean data, IResultCallback callback);
}
