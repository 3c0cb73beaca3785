/*
 * Settings row for Wi-Fi that supplies its label resource and dynamic item name. It is shown
 * whenever a camera manager was given.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The Wi-Fi row of an online camera: a click opens the Wi-Fi switching page.
 */
public class FuncWifi extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * The argument order is (camera, msg); msg becomes the row's DevFunc message.
     */
    public FuncWifi(IThingMqttCameraDeviceManager mThingCamera, int msg) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_wifi;
    }

    @Override
    public boolean isSupport() {
        // No dp or online state is checked here: any non-null manager shows the row.
        return mThingCamera != null;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.WIFI.getName();
    }
}
