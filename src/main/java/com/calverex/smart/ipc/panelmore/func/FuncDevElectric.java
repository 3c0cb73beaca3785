/*
 * Shows the battery row when a camera manager is present and it reports the dp
 * wireless_electricity. The click message goes to the base class, and the name and dynamic name
 * are fixed.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The battery row (dp wireless_electricity): a click opens the power page.
 */
public class FuncDevElectric extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncDevElectric(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_title;
    }

    @Override
    public boolean isSupport() {
        // Only the dp's presence counts, not the battery level, and a null manager hides the row.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("wireless_electricity");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.ELECTRIC.getName();
    }
}
