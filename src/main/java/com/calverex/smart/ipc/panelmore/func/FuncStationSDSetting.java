/*
 * Shows the base station storage row when the camera has the base_station_sd_status dp. The same
 * test is a static method, so it can be checked without an instance, and isSupport simply calls
 * it.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The storage row of a base station with an SD card (dp base_station_sd_status): a click opens its storage page.
 */
public class FuncStationSDSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    public FuncStationSDSetting(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
    }

    /**
     * Checks only that the dp is supported, not the card's current state; false for a null camera.
     */
    public static boolean isSupportStationStorage(IThingMqttCameraDeviceManager iThingSmartCamera) {
        return iThingSmartCamera != null && iThingSmartCamera.querySupportByDPCode("base_station_sd_status");
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_station_storage;
    }

    @Override
    public boolean isSupport() {
        // Delegating keeps the row and the static check in step.
        return isSupportStationStorage(mThingCamera);
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.STATION_SD_CARD.getName();
    }
}
