/*
 * Settings row for the ring tone, shown when the camera manager reports either the ring_tone or
 * the ring_volume dp. It supplies the label resource and dynamic item name that DevFunc needs.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The ring tone row of a doorbell's indoor unit: a click opens its page.
 */
public class RingToneSettingFun extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public RingToneSettingFun(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ringtone_set;
    }

    @Override
    public boolean isSupport() {
        // && binds tighter than ||, so this reads (camera present and ring_tone) or (camera
        // present and ring_volume). Either dp alone shows the row, and each half checks for null
        // before querying.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("ring_tone") || mThingCamera != null && mThingCamera.querySupportByDPCode("ring_volume");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.RING_TONE.getName();
    }
}
