/*
 * Power-frequency (anti-flicker) settings page built on BaseListActivity. The list UI's check
 * events are forwarded to a CameraAntiFlickerPresenter created for the device in onCreate. Resume,
 * pause and destroy are also passed on to the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

/**
 * Power frequency setting page
 *
 */
public class CameraAntiFlickerActivity extends BaseListActivity {
    private CameraAntiFlickerPresenter mPresenter;

    /**
     * Builds the launch intent with the device id under "extra_camera_uuid".
     */
    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraAntiFlickerActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so onResume and onPause guard against a null presenter;
        // onDestroy calls it without a guard.
        mPresenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String number, boolean isChecked) {
        // Checked list items are handled entirely by the presenter.
        mPresenter.onChecked(number, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_anti_flicker);
    }

    @Override
    protected void onResume() {
        // The presenter is notified before the base class resumes, and likewise before it pauses
        // and is destroyed.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
