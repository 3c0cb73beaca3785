/*
 * Form that changes a camera's ONVIF password. It reads a current and a new password from two
 * input fields and lets CameraOnVifChangePwdPresenter send the change when the button is tapped.
 * In forced mode the current-password row is hidden and a fixed built-in value is sent in its
 * place. On success changeSucc returns RESULT_OK to the caller. CameraOnVifActivity answers that
 * result under its password request code by turning ONVIF on.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.uiview.view.InputPassLayout;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraOnVifChangePwdPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * Change ONVIF password
 */

public class CameraOnvifChangePwdActivity extends BaseCameraActivity implements ICameraOnvifChangePwdView {

    // the onvif camera needs to be force change pw
    private static final String EXTRA_FORCE_CHANGE_PW = "extra_force_change_pw";

    InputPassLayout etCurrentPass;
    InputPassLayout etNewPass;

    CameraOnVifChangePwdPresenter mPresenter;
    /**
     * This is set from the intent before initView, because initView uses it to decide whether the
     * current-password row is shown.
     */
    private boolean isForceChangePw = false;

    public static Intent gotoOnvifChangePwdActivity(Context context, String devId, boolean isForceChangePw) {
        Intent selfIntent = new Intent(context, CameraOnvifChangePwdActivity.class);
        selfIntent.putExtra("extra_camera_uuid", devId);
        selfIntent.putExtra(EXTRA_FORCE_CHANGE_PW, isForceChangePw);
        return selfIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a launch without the extra shows the normal two-field form.
        isForceChangePw = getIntent().getBooleanExtra(EXTRA_FORCE_CHANGE_PW, false);
        setContentView(R.layout.activity_on_vif_change_pwd);
        initView();
        mPresenter = new CameraOnVifChangePwdPresenter(this, this, mDevId);
    }

    private void initView() {
        initToolbar();
        setTitle(getString(R.string.ipc_settings_onvif_change_pwd));
        setDisplayHomeAsUpEnabled(null);
        etCurrentPass = findViewById(R.id.input_current_pass_layout);
        etNewPass = findViewById(R.id.input_new_pass_layout);
        // The listener reads mPresenter only at tap time, which is why assigning it after initView
        // in onCreate still works.
        ViewUtil.preventRepeatedClick(findViewById(R.id.tv_change_pass), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changePwd();
            }
        });

        // In forced mode only the new password is entered; getCurrentPwd then supplies the old
        // value itself.
        if (isForceChangePw) {
            findViewById(R.id.ll_current_pass).setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        // This screen reports no page name to the base class.
        return null;
    }

    @Override
    public String getCurrentPwd() {
        // When forced, this returns a fixed literal rather than whatever the hidden field might
        // hold.
        return isForceChangePw ? "admin" : etCurrentPass.getInputText();
    }

    @Override
    public String getNewPwd() {
        return etNewPass.getInputText();
    }

    @Override
    public void changeSucc() {
        // The result is set before leaving so the caller sees RESULT_OK. Leaving any other way
        // gives the caller the default result, and it does not turn ONVIF on.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
