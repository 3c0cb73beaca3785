/*
 * Motion-detection sensitivity screen for one camera, built as a list driven by
 * CameraMotionSensitivityPresenter. The presenter is created in onCreate, gets resume and pause
 * calls before the base class does, and is destroyed with the screen. Row checks are its only
 * input; clicks and switches are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraMotionSensitivityPresenter;

/**
 * 相机动检灵敏度
 * 设置界面（移动侦侧灵敏度 / 动态检测灵敏度）
 */
public class CameraMotionSensitivityActivity extends BaseListActivity {

    private CameraMotionSensitivityPresenter mPresenter;

    /**
     * Device id comes first, then the context. The id is put under extra_camera_uuid for the base
     * activity to use.
     */
    public static Intent getCameraMotionSensitivityActivityIntent(String devId, Context activity) {
        Intent selfIntent = new Intent(activity, CameraMotionSensitivityActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onResume() {
        // The presenter is notified before super.onResume, and the same order is kept for pause
        // below.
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
        // This is called without a null check, so onCreate must already have assigned the
        // presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new CameraMotionSensitivityPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_motion_sensitivity_settings);
    }

    @Override
    public void onClick(String id) { }

    @Override
    public void onSwitched(String id, boolean isOpen) { }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // A checked row id is passed through unchanged; choosing the sensitivity level is left to
        // the presenter.
        mPresenter.onChecked(id, isChecked);
    }
}
