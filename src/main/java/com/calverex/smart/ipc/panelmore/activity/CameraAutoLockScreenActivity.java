/*
 * Sets up the auto lock time page as a CameraFuncListActivity with a single func. The intent
 * builder puts the device id under extra_camera_uuid.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncAutoLockScreen;

import java.util.List;

/**
 * A camera screen's auto lock time (dp ipc_auto_lock_screen): one choice per value of the dp's range.
 */
public class CameraAutoLockScreenActivity extends CameraFuncListActivity {

    public static Intent getCameraAutoLockScreenActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraAutoLockScreenActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera) {
        // Runs inside the model's initializer in CameraFuncListActivity.onCreate, before the first
        // updateList, so the func's rows are drawn at once.
        funcs.add(new FuncAutoLockScreen(camera));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_auto_lock_screen_tips);
    }
}
