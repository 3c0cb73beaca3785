/*
 * Hands the cross-line page to CameraOutOffBoundsPresenter, which is referenced without an import
 * and so lives in this same package. The presenter is built in onCreate with this page as context
 * and view. It gets onResume and onPause before the base class does, and it receives clicks and
 * switches; check events are dropped.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * A camera's cross-line (out of bounds) detection: its switch (dp out_off_bounds), and while it is
 * on the detection area and the cross-line frame rows, which open their pages
 * ({@link CameraOutOffBoundsPresenter}).
 */
public class CameraOutOffBoundsActivity extends BaseListActivity {

    private CameraOutOffBoundsPresenter mPresenter;

    /**
     * The device id travels under extra_camera_uuid, the same key each page in these files uses.
     */
    public static Intent getCameraOutOffBoundsActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraOutOffBoundsActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraOutOffBoundsPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        if (mPresenter != null) {
            // Lifecycle calls reach the presenter before the base activity's own handling.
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
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_cross_line_detection_switch);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitched(id, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }
}
