package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The recording schedule row of the recording settings: shown when the camera records to its card
 * (dp record_switch) and the cloud lets the schedule be set; a click sends the row's message,
 * which opens the alarm schedule.
 */
public class FuncRecordAlarmTimer extends DevFunc {

    private final IThingMqttCameraDeviceManager mThingCamera;
    private boolean mSupport;

    public FuncRecordAlarmTimer(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera, boolean support) {
        super(msgClick);
        this.mThingCamera = iThingSmartCamera;
        this.mSupport = support;
    }

    public void setSupport(boolean support) {
        this.mSupport = support;
    }

    @Override
    public boolean isSupport() {
        return mSupport && mThingCamera != null && mThingCamera.isSupportSdCardRecordSwitch();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_record_timer;
    }
}
