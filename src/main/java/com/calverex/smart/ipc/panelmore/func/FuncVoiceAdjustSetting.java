/*
 * Settings row for device volume, shown only when a camera manager exists and reports the
 * basic_device_volume dp. It supplies the label resource and dynamic item name that DevFunc needs.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The volume row (dp basic_device_volume): a click opens the volume page.
 */
public class FuncVoiceAdjustSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * Here msg comes first, then the camera, unlike the layout and Wi-Fi rows.
     */
    public FuncVoiceAdjustSetting(int msg, IThingMqttCameraDeviceManager mThingCamera) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_voice_adjust;
    }

    @Override
    public boolean isSupport() {
        // A null manager short-circuits to false before any dp query, so the row is simply hidden.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("basic_device_volume");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.VOICE_ADJUST.getName();
    }
}
