/*
 * ONVIF settings row. It is offered only when a camera manager was given and that manager reports
 * the onvif_switch data point. The constructor's message is passed to DevFunc, and
 * DynamicSettingItemName.ONVIF gives its dynamic order key.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The ONVIF row (dp onvif_switch): a click opens the ONVIF page.
 */
public class FuncOnvifSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncOnvifSetting(int msg, IThingMqttCameraDeviceManager mThingCamera) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_onvif;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the row instead of throwing.
        return mThingCamera != null && mThingCamera.querySupportByDPCode("onvif_switch");
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.ONVIF.getName();
    }
}
