/*
 * Settings list screen that forwards row clicks and progress changes to RingToneSettingPresenter.
 * It asks the presenter to rebuild the list every time the screen resumes, while switch and check
 * events are ignored. The presenter is created in onCreate with the device id held by
 * BaseListActivity and released in onDestroy.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.RingToneSettingPresenter;

public class RingToneSettingActivity extends BaseListActivity {

    private RingToneSettingPresenter presenter;

    public static Intent gotoRingToneSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, RingToneSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RingToneSettingPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {
        if(presenter != null){
            presenter.onClick(id);
        }
    }

    /**
     * Refreshing in onResume, and not only at creation, rebuilds the list each time the user
     * returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(presenter != null){
            presenter.updateList();
        }
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // The base class handling runs before the presenter receives the new value for the row id.
        super.onProgressChanged(id, progress);

        if(presenter != null){
            presenter.resetDpValue(id,progress);
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_setting_ringtone_set);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(presenter != null){
            presenter.onDestroy();
        }
    }
}
