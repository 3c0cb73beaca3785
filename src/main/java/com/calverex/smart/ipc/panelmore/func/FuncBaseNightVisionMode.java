/*
 * Shows the night vision mode row when the camera manager says it supports that mode. The click
 * message is handed to the base class, and the name and dynamic name are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The night vision mode row (dp nightvision_mode): a click asks for the mode.
 */
public class FuncBaseNightVisionMode extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBaseNightVisionMode(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_night_vision_mode;
    }

    @Override
    public boolean isSupport() {
        // Support is a dedicated query on the manager rather than a dp code lookup, so what counts
        // as support is decided inside that query.
        return mThingCamera != null && mThingCamera.isSupportNightVisionMode();
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.NIGHT_VISION_MODE.getName();
    }
}
