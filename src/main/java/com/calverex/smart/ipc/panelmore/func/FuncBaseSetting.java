/*
 * Shows one entry for the basic settings page when the camera reports at least one of the four
 * basic dps. The click message goes to the base class, and the name and dynamic name are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The basic settings row (status light, flip, time watermark, wide dynamic range): a click opens the basic settings page.
 */
public class FuncBaseSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBaseSetting(String devId, IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_setting;
    }

    @Override
    public boolean isSupport() {
        // Each term is (manager present and has that dp), and the terms are joined by ||, so any
        // single dp is enough. For example, a camera reporting only basic_osd still gets the row,
        // while a null manager makes every term false.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("basic_indicator") || mThingCamera != null && mThingCamera.querySupportByDPCode("basic_flip") || mThingCamera != null && mThingCamera.querySupportByDPCode("basic_osd") || mThingCamera != null && mThingCamera.querySupportByDPCode("basic_wdr");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.BASE_SETTING.getName();
    }
}
