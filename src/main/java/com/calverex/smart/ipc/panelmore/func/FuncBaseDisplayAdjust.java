/*
 * Lists the display adjustment row when the camera has either of the two picture dps. The click
 * message is handed to the base class, and the name resource and dynamic name are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The picture adjustment row (brightness or contrast dps): a click opens the display adjustment page.
 */
public class FuncBaseDisplayAdjust extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBaseDisplayAdjust(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_display_adjust;
    }

    @Override
    public boolean isSupport() {
        // Since && binds tighter than ||, this reads as (manager present and has ipc_bright) or
        // (manager present and has ipc_contrast), so one of the two dps is enough. For example, a
        // camera with only ipc_contrast still shows the row, and a null manager makes both sides
        // false.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("ipc_bright") || mThingCamera != null && mThingCamera.querySupportByDPCode("ipc_contrast");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.DISPLAY_ADJUST.getName();
    }
}
