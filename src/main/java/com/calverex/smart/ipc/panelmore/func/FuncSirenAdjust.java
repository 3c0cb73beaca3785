/*
 * Gates the siren row on the camera's siren_switch dp and supplies its name resource and dynamic
 * type name. DevFunc keeps the click message passed in.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The siren row (dp siren_switch): a click opens the siren page.
 */
public class FuncSirenAdjust extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncSirenAdjust(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_siren_adjust;
    }

    @Override
    public boolean isSupport() {
        // A null camera yields false, so the row is hidden rather than the query throwing.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("siren_switch");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SIREN.getName();
    }
}
