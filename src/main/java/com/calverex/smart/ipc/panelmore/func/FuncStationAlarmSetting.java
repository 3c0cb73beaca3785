/*
 * Shows the base station's detection settings row when the camera reports station detection
 * support, and gives its name and dynamic type name. DevFunc holds the click message.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The base station's detection settings row: a click opens them.
 */
public class FuncStationAlarmSetting extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;

    /**
     * Here the message comes first, unlike the PIR rows, where the camera comes first.
     */
    public FuncStationAlarmSetting(int msg, IThingMqttCameraDeviceManager mThingCamera) {
        super(msg);
        this.mThingCamera = mThingCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_station_alarm_setting;
    }

    @Override
    public boolean isSupport() {
        // False for a null camera.
        return mThingCamera != null && mThingCamera.isSupportStationDetection();
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.STATION_ALARM.getName();
    }
}
