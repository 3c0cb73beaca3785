/*
 * Shows the SD card storage row when the camera reports SD card status. The same test is also a
 * static method, so callers can check support without building the row.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The storage row of a camera with an SD card (it reports sd_status): a click opens the storage page.
 */
public class FuncSDSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncSDSetting(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    /**
     * Static, so the check can run before an instance exists; false for a null camera.
     */
    public static boolean isSupportSDCard(IThingMqttCameraDeviceManager iThingSmartCamera) {
        return iThingSmartCamera != null && iThingSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        // Uses the same static test, so the row and other callers always agree.
        return isSupportSDCard(mThingCamera);
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.SD_CARD.getName();
    }
}
