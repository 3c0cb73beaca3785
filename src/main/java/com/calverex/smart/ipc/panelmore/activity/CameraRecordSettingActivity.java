package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordLoopSwitch;
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordMuteSwitch;
import com.calverex.smart.ipc.panelmore.func.FuncSDCardRecordSwitch;

import java.util.List;

/**
 * A camera's recording settings: recording to the SD card, loop recording and recording without sound.
 */
public class CameraRecordSettingActivity extends CameraFuncListActivity {

    public static Intent getCameraRecordSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraRecordSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera) {
        funcs.add(new FuncSDCardRecordSwitch(camera));
        funcs.add(new FuncSDCardRecordLoopSwitch(camera));
        funcs.add(new FuncSDCardRecordMuteSwitch(camera));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_record);
    }
}
