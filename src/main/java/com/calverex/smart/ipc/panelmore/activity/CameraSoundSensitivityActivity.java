/*
 * Shows the sound sensitivity options as a list and passes checkbox changes to a
 * CameraSoundSensitivityPresenter, created with the device id after the base activity is set up.
 * Resume, pause and destroy are forwarded to the presenter. Clicks and switches are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraSoundSensitivityPresenter;

public class CameraSoundSensitivityActivity extends BaseListActivity {

    private CameraSoundSensitivityPresenter mPresenter;

    /**
     * Stores the device id under "extra_camera_uuid", the key shared by the other pages in this
     * package.
     */
    public static Intent getCameraSoundSensitivityActivityIntent(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraSoundSensitivityActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base list setup has finished first.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new CameraSoundSensitivityPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        // The title comes from the motion sensitivity tips string.
        return getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    public void onClick(String funId) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean ischeck) {
        // Checking a sensitivity option is the only event that reaches the presenter.
        mPresenter.onChecked(id, ischeck);
    }

    @Override
    protected void onResume() {
        if(null != mPresenter){
            // The presenter is resumed before the base class.
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(null != mPresenter){
            // Paused ahead of the base class.
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the base activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
