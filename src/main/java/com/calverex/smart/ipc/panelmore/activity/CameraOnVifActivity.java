/*
 * ONVIF settings list for one camera. Row clicks and switch toggles go to CameraOnVifPresenter,
 * and checks are ignored. The presenter opens follow-up screens through gotoActivityWithResult.
 * When each one returns, onActivityResult picks an action by request code: it reloads data after a
 * mode or authentication change, and turns ONVIF on after a password change that reports success.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraOnVifPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraOnVifView;
import com.calverex.stencil.utils.ActivityUtils;

/**
 * Camera ONVIF settings
 */

public class CameraOnVifActivity extends BaseListActivity implements ICameraOnVifView {

    CameraOnVifPresenter mPresenter;
    /**
     * Request codes for the screens opened from here. onActivityResult relies on the three values
     * being distinct.
     */
    public static final int BACK_COD_CHANGE_PSW = 30001;
    public static final int BACK_COD_CHANGE_MODE = 30002;
    public static final int BACK_COD_CHANGE_AUTHENTICATION = 30003;

    public static Intent cameraOnVifActivityIntent(String devId, Context context) {
        Intent selfIntent = new Intent(context, CameraOnVifActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraOnVifPresenter(this, this, mDevId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mode and authentication results refresh the list whatever the result code is, so a
        // cancelled screen also triggers a reload.
        if (requestCode == BACK_COD_CHANGE_MODE) {
            mPresenter.refreshData();
            return;
        } else if (requestCode == BACK_COD_CHANGE_AUTHENTICATION) {
            mPresenter.refreshData();
            return;
        }
        // password changed successfully, turn ONVIF on
        if (resultCode == RESULT_OK && requestCode == BACK_COD_CHANGE_PSW) {
            mPresenter.openOnVif();
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_onvif);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitch(id, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) { }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void gotoActivityWithResult(Intent intent, int requestCode) {
        // Lets the presenter start a screen for a result, with this activity as the caller, so the
        // reply comes back to onActivityResult above.
        ActivityUtils.startActivityForResult(this, intent, requestCode, 0, false);
    }
}
