package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.base.func.DevFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Entry row that opens the choice of the voice the door bell plays (dp voice_message_set). Like the
 * message length row it is shown only while voice messages are on.
 */
public class VoiceManagerSetFun extends DevFunc {
    private final IThingMqttCameraDeviceManager mThingCamera;
    private final boolean isSupport;

    public VoiceManagerSetFun(int msgClick, IThingMqttCameraDeviceManager iThingSmartCamera, boolean isSupport) {
        super(msgClick);
        mThingCamera = iThingSmartCamera;
        this.isSupport = isSupport;
    }

    @Override
    public boolean isSupport() {
        return isSupport && Boolean.TRUE.equals(mThingCamera.queryValueByDPCode("leave_message", Boolean.class));
    }

    @Override
    public int getNameResId() {
        return R.string.doorbell_vmsg_select;
    }
}
