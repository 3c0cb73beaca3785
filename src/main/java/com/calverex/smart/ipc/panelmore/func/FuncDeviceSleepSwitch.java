package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The sleep (privacy) switch of a camera (dp basic_private): on, the camera stops watching.
 */
public class FuncDeviceSleepSwitch extends FuncCommonSwitchItem {

    public FuncDeviceSleepSwitch(IThingMqttCameraDeviceManager iThingSmartCamera, int msgSwitch) {
        super(iThingSmartCamera, R.string.ipc_device_sleep, "basic_private", DynamicSettingItemName.DEVICE_SLEEP.getName());
    }
}
