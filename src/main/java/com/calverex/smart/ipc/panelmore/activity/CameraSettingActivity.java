/*
 * Shows the device's settings list and passes every user action to CameraSettingPresenter, which
 * fills the list through the view interface and calls back for navigation or exit. The presenter
 * is created only when the page is not already finishing, and each lifecycle callback and event is
 * forwarded to it. Exposure tracking restarts on each list update. A back press lets the presenter
 * report a normal exit before the page closes.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.bean.ThirdControlBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraSettingView;

import java.util.List;

/**
 * A camera's settings page (the panel's "more" page, routes camera_panel_more and
 * ipc_native_camera_setting_page): the rows {@link CameraSettingPresenter} builds for the device;
 * a row's click, switch or slider goes to the presenter, which opens its page or sends its dp.
 */
public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {

    private CameraSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the page is already finishing after super.onCreate, no presenter is built; the null
        // checks in the later callbacks cover that case.
        if (isFinishing()) {
            return;
        }
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
        String name = mPresenter.getDeviceName();
        if (!TextUtils.isEmpty(name)) {
            // The device's name, when not empty, is set as the title; otherwise the title is left
            // as it was.
            setTitle(name);
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_panel_more_settings);
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        super.updateSettingList(items);
        // While the presenter's constructor is still running, mPresenter is not yet assigned, so a
        // list update from there skips exposure tracking.
        if (mPresenter != null) {
            mPresenter.startRVExposure(rv);
        }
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
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onSwitch(id, isChecked);
    }

    @Override
    public void onThirdSupportClick(String url) {
        mPresenter.onThirdSupportClick(url);
    }

    @Override
    public void onThirdSupportClick(ThirdControlBean bean) {
        mPresenter.onThirdSupportClick(bean.getAttributeKey(), bean.getUrl(), bean.getWidgetUrl());
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Any slider's progress is treated as the PIR value, whatever the row id, and is published
        // right away.
        mPresenter.setPIRValue(progress);
        mPresenter.publishPIR();
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        com.calverex.stencil.utils.ActivityUtils.startActivityForResult(this, intent, requestCode, 0, false);
    }

    @Override
    public void exit(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.exitNormal(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
