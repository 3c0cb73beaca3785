/*
 * PIR sensor setting list for one camera. CameraPIRPresenter is built in onCreate and receives
 * every row check. It also gets resume and pause before the base class and is destroyed with the
 * screen. Clicks and switch toggles are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraPIRPresenter;

/**
 * 相机传感器检测灵敏度
 */
public class CameraPIRActivity extends BaseListActivity {

    private CameraPIRPresenter mPresenter;

    /**
     * The device id is stored under extra_camera_uuid, the same key the other screens here use.
     */
    public static Intent getGotoPIRActivityIntent(String devId, Context context) {
        Intent selfIntent = new Intent(context, CameraPIRActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDevId comes from the base activity, so the presenter is built only after
        // super.onCreate.
        mPresenter = new CameraPIRPresenter(this, this, mDevId);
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
    public String getActivityTitle() {
        return getString(R.string.ipc_pir_switch);
    }

    @Override
    protected void onResume() {
        // The presenter is notified first, then the base class; pause follows the same order.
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
        // Called without a null check, so onCreate must have run to completion.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
