/*
 * Offers the base station's cloud disk row with its name and dynamic type name. DevFunc keeps the
 * click message.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The base station's cloud disk row: a click opens the cloud disk.
 */
public class FuncStationCloudStore extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncStationCloudStore(int msg, IThingMqttCameraDeviceManager mThingCamera) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_cloud_disk;
    }

    @Override
    public boolean isSupport() {
        // Support rests only on having a camera: no dp or capability is queried, so any non-null
        // camera shows the row.
        return mThingCamera != null;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.STATION_CLOUD_STORE.getName();
    }
}
