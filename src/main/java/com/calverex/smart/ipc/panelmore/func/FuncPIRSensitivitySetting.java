/*
 * Offers the PIR sensitivity row only when the camera reports the pir_sensitivity dp. The row
 * carries just its name, its dynamic type name and the click message handed to DevFunc.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The PIR sensitivity row (dp pir_sensitivity): a click opens its page.
 */
public class FuncPIRSensitivitySetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * The click message goes to DevFunc.
     */
    public FuncPIRSensitivitySetting(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_pir_sensitivity;
    }

    /**
     * A null camera hides the row instead of failing.
     */
    @Override
    public boolean isSupport() {
        return mThingCamera != null && mThingCamera.querySupportByDPCode("pir_sensitivity");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PIR_SENSITIVITY.getName();
    }
}
