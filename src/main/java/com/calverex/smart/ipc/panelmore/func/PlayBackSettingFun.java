/*
 * Settings row for recording, shown when the camera manager reports either the record_mute or the
 * playback_volume dp. It supplies the label resource and dynamic item name that DevFunc needs.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The recording settings row of a camera with a screen: a click opens its page.
 */
public class PlayBackSettingFun extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public PlayBackSettingFun(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.recording_settings;
    }

    @Override
    public boolean isSupport() {
        // && binds tighter than ||, so this reads (camera present and record_mute) or (camera
        // present and playback_volume). Either dp alone shows the row, and the repeated null check
        // keeps a null manager from ever being queried.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("record_mute") || mThingCamera != null && mThingCamera.querySupportByDPCode("playback_volume");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.PLAYBACK_SETTING.getName();
    }
}
