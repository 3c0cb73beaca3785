package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName;

/**
 * The recording settings row: a click opens the SD card recording page.
 */
public class FuncRecordSetting extends DevFunc {

    private final boolean support;

    public FuncRecordSetting(int msgClick, boolean support) {
        super(msgClick);
        this.support = support;
    }

    /**
     * Whether the camera (or, for a camera behind a base station, the station) records to its
     * card: the recording switch or mode dps.
     */
    public static boolean isSupportRecord(String devId, IThingMqttCameraDeviceManager camera,
                                          IThingMqttCameraDeviceManager gatewayCamera) {
        return records(camera) || records(gatewayCamera);
    }

    private static boolean records(IThingMqttCameraDeviceManager camera) {
        return camera != null && (camera.querySupportByDPCode("record_switch") || camera.querySupportByDPCode("record_mode"));
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_record;
    }

    @Override
    public boolean isSupport() {
        return support;
    }

    @Override
    public String dynamicTypeName() {
        return DynamicSettingItemName.RECORD_SETTING.getName();
    }
}
