/*
 * Declares the base station status light switch entirely through FuncCommonSwitchItem's
 * constructor, passing the camera, the name resource, the dp code and the dynamic type name. The
 * class overrides nothing.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The status light switch of a base station (dp base_station_indicator).
 */
public class FuncStationIndicatorLight extends FuncCommonSwitchItem {

    public FuncStationIndicatorLight(IThingMqttCameraDeviceManager iThingSmartCamera) {
        super(iThingSmartCamera, R.string.ipc_station_indicator_light, "base_station_indicator",
                DynamicSettingItemName.STATION_INDICATOR_LIGHT.getName());
    }
}
