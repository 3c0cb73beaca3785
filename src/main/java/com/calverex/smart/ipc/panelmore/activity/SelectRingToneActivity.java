/*
 * List screen for picking a ringtone. Only check events are forwarded, passing the row id and its
 * new checked state to SelectRingTonePresenter, while clicks and switches do nothing. The
 * presenter is created in onCreate from the device id kept by BaseListActivity and released in
 * onDestroy.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.SelectRingTonePresenter;

public class SelectRingToneActivity extends BaseListActivity {

    private SelectRingTonePresenter presenter;

    public static Intent gotoSelectRingToneActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, SelectRingToneActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onClick(String id) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so that the inherited mDevId is read once the base class
        // setup has run.
        presenter = new SelectRingTonePresenter(this, this, mDevId);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        if(presenter != null){
            presenter.onChecked(id,isChecked);
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_ring_tune_select);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(presenter != null){
            presenter.onDestroy();
        }
    }
}
