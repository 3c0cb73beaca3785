/*
 * Shows one switch row that turns the camera's cross-line frame marking on or off, as a one-row
 * CameraFuncListActivity page. The static intent builder passes only the device id, under the
 * extra_camera_uuid key that the other pages here also use.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem;

import java.util.List;

/**
 * The cross-line frame of the cross-line detection: whether the camera marks its detection line
 * (dp ipc_crossline_switch).
 */
public class CameraOutOffBoundsCrossLineSetActivity extends CameraFuncListActivity {

    public static Intent getCameraCrossLineSetActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraOutOffBoundsCrossLineSetActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void addFuncs(List<ICameraFunc> funcs, IThingMqttCameraDeviceManager camera) {
        // Both string arguments are ipc_crossline_switch, and the row's label is the same string
        // as the page title.
        funcs.add(new FuncCommonSwitchItem(camera, R.string.ipc_smart_crossline_frame_settings, "ipc_crossline_switch",
                "ipc_crossline_switch"));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_smart_crossline_frame_settings);
    }
}
