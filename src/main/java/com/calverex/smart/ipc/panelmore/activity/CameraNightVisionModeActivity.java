/*
 * Night-vision mode selection list for one camera. It delegates every row check to
 * CameraNightVisionModePresenter, which is created in onCreate. The presenter also gets resume and
 * pause before the base class does, and is destroyed before super.onDestroy.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraNightVisionModePresenter;

/**
 * 相机夜视模式
 */
public class CameraNightVisionModeActivity extends BaseListActivity {

    private CameraNightVisionModePresenter mPresenter;

    /**
     * The device id travels as the extra_camera_uuid extra.
     */
    public static Intent getGotoNightVisionModeActivityIntent(String devId, Context context) {
        Intent selfIntent = new Intent(context, CameraNightVisionModeActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, since mDevId comes from the base activity.
        mPresenter = new CameraNightVisionModePresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) { }

    @Override
    public void onSwitched(String id, boolean isOpen) { }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // This is the only row interaction that reaches the presenter on this screen.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_nightvision_mode);
    }

    @Override
    protected void onResume() {
        // Resume is forwarded before super.onResume; pause follows the same order.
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
        // Called without a null check, so it depends on onCreate having built the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
