/*
 * Alarm-interval settings screen for one camera, shown as a list whose row checks go to
 * CameraMotionAlarmInterValPresenter. The presenter is created once in onCreate and is told about
 * resume and pause before the base class handles each event. It is destroyed with the screen.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraMotionAlarmInterValPresenter;

/**
 * 相机告警时间间隔
 */
public class CameraMotionAlarmInterValActivity extends BaseListActivity {

    private CameraMotionAlarmInterValPresenter mPresenter;

    /**
     * Takes the device id first and the context second, unlike some sibling launchers. The id goes
     * under extra_camera_uuid.
     */
    public static Intent getCameraMotionAlarmInterValActivityIntent(String devId, Context activity) {
        Intent selfIntent = new Intent(activity, CameraMotionAlarmInterValActivity.class);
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
        // The presenter hears about resume before super.onResume runs.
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
        // There is no null check here, so this relies on onCreate having created the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new CameraMotionAlarmInterValPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_alarm_interval);
    }

    @Override
    public void onClick(String id) { }

    @Override
    public void onSwitched(String id, boolean isOpen) { }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only row checks mean anything on this screen; the presenter maps the checked id to a
        // setting.
        mPresenter.onChecked(id, isChecked);
    }
}
