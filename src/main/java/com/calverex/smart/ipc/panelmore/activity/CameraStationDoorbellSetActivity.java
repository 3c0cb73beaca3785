/*
 * Shows the station doorbell settings list. CameraStationDoorbellPresenter is created with the
 * device id in onCreate. Clicks, switch toggles, slider progress and the resume, pause and destroy
 * events are forwarded to it. Checkbox events are ignored. The title comes from the doorbell
 * settings string.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraStationDoorbellPresenter;

public class CameraStationDoorbellSetActivity  extends BaseListActivity {

    private CameraStationDoorbellPresenter mPresenter;

    /**
     * Stores the device id under "extra_camera_uuid" for this page to pick up.
     */
    public static Intent getCameraStationDoorbellSetIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraStationDoorbellSetActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, with this activity passed as both context and view.
        mPresenter = new CameraStationDoorbellPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String funId) {
        // The function id of the tapped item goes to the presenter unchanged.
        mPresenter.onClick(funId);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        // Reports which switch changed and its new state.
        mPresenter.onSwitched(id, isOpen);
    }

    /**
     * The page does not react to checkboxes.
     */
    @Override
    public void onChecked(String id, boolean ischeck) {

    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Slider changes are passed on with their item id.
        mPresenter.onProgressChanged(id, progress);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_doorbell_set);
    }

    @Override
    protected void onResume() {
        // Resumes the presenter before the base class.
        if (null != mPresenter) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter pauses ahead of the base class.
        if (null != mPresenter) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down the presenter before the base activity is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
