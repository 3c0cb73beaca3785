/*
 * Settings screen that shows microphone sensitivity choices for one camera as a list.
 * CameraMicSensitivitySettingPresenter is built in onCreate with this activity as both context and
 * list view. Every row check is passed to it; clicks and switch toggles do nothing here.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraMicSensitivitySettingPresenter;

public class CameraMicSensitivitySettingActivity extends BaseListActivity {
    private CameraMicSensitivitySettingPresenter mPresenter;

    /**
     * Builds the launch intent and stores the device id under extra_camera_uuid, the key every
     * launcher in this package uses.
     */
    public static Intent getJumpIntent(Context context, String devId) {
        Intent intent = new Intent(context, CameraMicSensitivitySettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_mic_sensitivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId is inherited from the base activity and is read only after super.onCreate has
        // run.
        mPresenter = new CameraMicSensitivitySettingPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) { }

    @Override
    public void onSwitched(String id, boolean isOpen) { }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released before the base class tears the screen down.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
