/*
 * Shows the chime row when a camera manager is present and it reports chime support. The click
 * message goes to the base class, and the name and dynamic name are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The doorbell chime row: a click opens the chime settings.
 */
public class FuncBellChimeManager extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncBellChimeManager(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_chime;
    }

    @Override
    public boolean isSupport() {
        // Support is a dedicated query rather than a dp lookup, and a null manager hides the row.
        return mThingCamera != null && mThingCamera.isSupportChime();
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.CHIME.getName();
    }
}
