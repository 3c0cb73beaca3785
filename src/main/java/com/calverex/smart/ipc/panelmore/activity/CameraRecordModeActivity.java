/*
 * Hosts the recording mode list and leaves all logic to CameraRecordModePresenter. The presenter
 * receives this page both as its context and as its list view, together with the device id. Each
 * row event is forwarded as an operation of the matching type, with false as the status for a
 * plain click. The presenter is released before the base class's onDestroy runs.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraRecordModePresenter;

/**
 * A camera's recording mode on its SD card (event, continuous or timed recording) and its AOV
 * recording; a choice is sent to the camera and the list shows what it reports.
 */
public class CameraRecordModeActivity extends BaseListActivity {

    private CameraRecordModePresenter mPresenter;

    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraRecordModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraRecordModePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not get as far as creating the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sdcard_record_mode_txt);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }
}
