/*
 * Describes the cloud storage settings row to the DevFunc machinery: its label resource, its
 * dynamic item name, and whether the row appears at all.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The cloud storage row: a click opens the camera's cloud storage service.
 */
public class FuncVideoCloudStore extends DevFunc {

    /**
     * Kept only so isSupport can tell whether a camera manager was handed in; a null manager hides
     * the row.
     */
    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncVideoCloudStore(int msg, IThingMqttCameraDeviceManager mThingCamera, boolean isProductConfig4g) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_cloud_storage;
    }

    @Override
    public boolean isSupport() {
        // No dp code is queried, unlike the dp-based rows: any non-null manager shows the row.
        return mThingCamera != null;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.CLOUD_STORE.getName();
    }
}
