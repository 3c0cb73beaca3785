/*
 * Shows the night vision light row when a camera manager is present and it reports the dp
 * basic_nightvision. The click message, given to the base class, leads to the choice of light
 * mode.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The night vision light row (dp basic_nightvision): a click asks for the light mode.
 */
public class FuncBaseNightMode extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBaseNightMode(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_night_vision;
    }

    @Override
    public boolean isSupport() {
        // Support depends only on whether the dp exists, not on its current value, so the row
        // stays listed whatever light mode is set.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("basic_nightvision");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.NIGHT_MODE.getName();
    }
}
