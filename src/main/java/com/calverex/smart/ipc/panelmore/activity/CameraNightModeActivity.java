/*
 * Night-vision settings list for one camera. CameraNightModePresenter is created in onCreate from
 * the inherited device id, receives every row check, and follows the screen's resume, pause and
 * destroy calls. Clicks and switch toggles on rows are ignored.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraNightModePresenter;

/**
 * 相机补光设置
 */
public class CameraNightModeActivity extends BaseListActivity {

    private CameraNightModePresenter mPresenter;

    /**
     * Returns an intent for this screen with the device id stored under extra_camera_uuid.
     */
    public static Intent getGotoNightModeActivityIntent(String devId, Context context) {
        Intent selfIntent = new Intent(context, CameraNightModeActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so that the inherited mDevId is available.
        mPresenter = new CameraNightModePresenter(this, this, mDevId);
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
        return getString(R.string.ipc_basic_night_vision);
    }

    @Override
    protected void onResume() {
        // Presenter callbacks run before the base class's own resume and pause handling.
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
        // No null check here, unlike resume and pause; a presenter is expected to exist by destroy
        // time.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
