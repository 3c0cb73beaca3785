/*
 * Settings row for the screen, shown when the camera manager reports either the screen_switch or
 * the screen_brightness dp. It supplies the label resource and dynamic item name that DevFunc
 * needs.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The screen row of a doorbell's indoor unit: a click opens its page.
 */
public class ScreenSettingFun extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public ScreenSettingFun(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_screen_set;
    }

    @Override
    public boolean isSupport() {
        // && binds tighter than ||, so this reads (camera present and screen_switch) or (camera
        // present and screen_brightness). Either dp alone shows the row, and each half checks for
        // null before querying.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("screen_switch") || mThingCamera != null && mThingCamera.querySupportByDPCode("screen_brightness");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SCREEN_SETTING.getName();
    }
}
