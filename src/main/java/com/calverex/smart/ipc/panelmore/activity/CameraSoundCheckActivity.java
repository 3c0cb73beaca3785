/*
 * Lists two rows for the camera's sound detection, the detection switch and its sensitivity, on a
 * CameraFuncListActivity page; the static intent builder passes only the device id.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.calverex.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

import java.util.List;

/**
 * A camera's sound detection: the detection switch (dp decibel_switch) and its sensitivity.
 */
public class CameraSoundCheckActivity extends CameraFuncListActivity {

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraSoundCheckActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera) {
        // The switch row is given 1203 for both of its message numbers.
        funcs.add(new FuncBaseSoundCheck(1203, 1203, camera));
        funcs.add(new FuncChangeSoundSensitivity(camera));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_detected_switch_settings);
    }
}
