/*
 * Gates the PIR row on the camera's pir_switch dp and returns the name resource and dynamic type
 * name the settings list uses. DevFunc keeps the click message.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The PIR row (dp pir_switch): a click opens the PIR page.
 */
public class FuncPIRSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncPIRSetting(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pir_setting;
    }

    @Override
    public boolean isSupport() {
        // False for a null camera, so the row is left out rather than the check throwing.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("pir_switch");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PIR.getName();
    }
}
