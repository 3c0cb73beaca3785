// Stand-in for the SDK's "Yu" network plugin (devices that share their state over a local node
// network). No such network is on this host: no bundle registers it, so PluginManager has none.
package com.calverex.sdk.yu.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IYuPlugin {
    void saveYuDeviceState(String devId, int state, IResultCallback callback);

    void syncYuDevice(String devId);

    void syncYu();

    void queryOtherNodes(String devId, IYuNodeQueryListener listener);
}
