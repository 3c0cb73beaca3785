package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.CallMissTimeoutFun;
import com.calverex.smart.ipc.panelmore.func.DoorbellMessageLengthFun;
import com.calverex.smart.ipc.panelmore.func.DoorbellMessageSwitchFun;

import java.util.List;

/**
 * A doorbell's voice message settings: leaving messages (dp leave_message), the message length and
 * the missed call timeout, each where the doorbell has the dp.
 */
public class DoorbellMessageActivity extends CameraFuncListActivity {

    public static Intent gotoDoorbellMessageSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, DoorbellMessageActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera) {
        funcs.add(new DoorbellMessageSwitchFun(camera, camera.querySupportByDPCode("leave_message")));
        funcs.add(new DoorbellMessageLengthFun(camera, 1203, camera.querySupportByDPCode("leave_message_length")));
        funcs.add(new CallMissTimeoutFun(camera, camera.querySupportByDPCode("call_miss_timeout")));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.doorbell_vmsg_conf);
    }
}
