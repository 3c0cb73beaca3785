// Stand-in for the mesh SDK's SIG mesh control of one mesh network; no mesh radio on this host.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.android.ble.api.BeaconAuthBean;
import com.calverex.smart.sdk.api.IResultCallback;

public interface ISigMeshControl {
    /** Sends an accessory command to a SIG mesh device. */
    void sendFittingsData(BeaconAuthBean data, IResultCallback callback);

    /** Turns a node's proxy feature on or off over the mesh; no mesh radio here, so it fails. */
    default void switchProxyState(com.calverex.smart.sdk.bean.DeviceBean device, boolean open, IResultCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh radio to reach " + device.getDevId());
    }

    /** Turns a node's relay feature on or off over the mesh; no mesh radio here, so it fails. */
    default void switchRelayState(com.calverex.smart.sdk.bean.DeviceBean device, boolean open, IResultCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh radio to reach " + device.getDevId());
    }
}
