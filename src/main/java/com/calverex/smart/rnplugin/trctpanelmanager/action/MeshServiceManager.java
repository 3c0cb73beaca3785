package com.calverex.smart.rnplugin.trctpanelmanager.action;

import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** A mesh sub-device's unbinding and dp queries, through the device SDK. */
public class MeshServiceManager {

    /** Unbinds the sub-device from the cloud; its mesh drops it on its next sync. */
    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        InnerDeviceCoreProxy.newDeviceInstance(devId).removeDevice(callback);
    }

    /** Asks the sub-device to report the given dps again. */
    public static void queryMeshDeviceInfo(String meshId, String devId, List<Object> dpIds, IResultCallback callback) {
        for (Object dpId : dpIds) {
            InnerDeviceCoreProxy.newDeviceInstance(devId).getDp(String.valueOf(dpId), callback);
        }
    }
}
