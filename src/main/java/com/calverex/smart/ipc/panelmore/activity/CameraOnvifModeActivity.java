package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraOnvifModePresenter;

/**
 * ONVIF IP-type configuration list for one camera. CameraOnvifModePresenter is created in
 * onCreate, receives every row check, and is destroyed with the screen. Clicks and switches are
 * ignored, and no resume or pause calls are forwarded.
 */
public class CameraOnvifModeActivity extends BaseListActivity {
    private CameraOnvifModePresenter mPresenter;

    /**
     * Puts the device id under extra_camera_uuid for the base activity.
     */
    public static Intent getGotoOnvifModeActivityIntent(String devId, Context context) {
        Intent selfIntent = new Intent(context, CameraOnvifModeActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed after super.onCreate so that the inherited mDevId is ready.
        mPresenter = new CameraOnvifModePresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) { }

    @Override
    public void onSwitched(String id, boolean isOpen) { }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The presenter turns the checked row id into an IP-type choice.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.onvif_ip_type_config);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
