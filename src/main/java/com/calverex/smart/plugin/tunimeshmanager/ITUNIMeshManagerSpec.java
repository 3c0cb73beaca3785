/*
 * Handles mesh lookups. A node id within a device's mesh maps to a device id, and getDpDataByMesh
 * asks for dp values by id.
 */
package com.calverex.smart.plugin.tunimeshmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimeshmanager.bean.DeviceResult;
import com.calverex.smart.plugin.tunimeshmanager.bean.DpDataParams;
import com.calverex.smart.plugin.tunimeshmanager.bean.NodeParams;

/**
 * The calls the TUNIMeshManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMeshManagerSpec {
    void getMeshDeviceId(NodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same NodeParams and returns the same DeviceResult as getMeshDeviceId.
     */
    void getMeshDeviceIdHex(NodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The success result is an untyped ThingPluginResult, and dpIds is a List<Object>, so ids of
     * any JSON type pass through.
     */
    void getDpDataByMesh(DpDataParams request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
