/*
 * Shows the preset points row only for cameras reporting the memory_point_set dp, and supplies its
 * name and dynamic type name. DevFunc keeps the click message.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The preset points row (dp memory_point_set): a click opens the preset points.
 */
public class FuncPresetPoint extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncPresetPoint(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_preset_point;
    }

    @Override
    public boolean isSupport() {
        // A null camera short-circuits to false, so the dp query is never made on null.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("memory_point_set");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PRESET_POINT.getName();
    }
}
