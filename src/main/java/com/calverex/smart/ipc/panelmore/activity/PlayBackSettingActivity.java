/*
 * Settings list screen whose rows come from BaseListActivity. Switch toggles and progress changes
 * are sent to PlayBackSettingPresenter as new values for the row's id, while plain clicks and
 * check events are ignored. The presenter is created in onCreate and released in onDestroy.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.PlayBackSettingPresenter;

public class PlayBackSettingActivity extends BaseListActivity {

    private String TAG = PlayBackSettingActivity.class.getSimpleName();

    private PlayBackSettingPresenter presenter;

    public static Intent gotoPlayBackSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, PlayBackSettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId is an inherited field read after super.onCreate, so whatever the base class
        // stores there is already available.
        presenter = new PlayBackSettingPresenter(this,this,mDevId);
    }

    @Override
    public void onClick(String id) {

    }

    /**
     * Both resetDpValue overloads are keyed by row id: a boolean for switches, an int for
     * progress.
     */
    @Override
    public void onSwitched(String id, boolean isOpen) {
        if (null != presenter) {
            presenter.resetDpValue(id, isOpen);
        }
    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onProgressChanged(String id, int progress) {

        if (null != presenter) {
            presenter.resetDpValue(id, progress);
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.recording_settings);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }
}
