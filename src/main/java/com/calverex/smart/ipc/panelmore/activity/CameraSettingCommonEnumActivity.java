/*
 * Shows a generic enumerated-option list for one camera setting and relays checkbox changes to a
 * CameraSettingCommonEnumPresenter. Its extras come from a caller-built Bundle. The
 * "activity_name" entry gives the page title, and the presenter receives the device id after the
 * base activity has been created. Clicks and switches are ignored, so choosing an option only
 * reaches the presenter through onChecked.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;
import com.calverex.smart.ipc.panelmore.presenter.CameraSettingCommonEnumPresenter;

public class CameraSettingCommonEnumActivity extends BaseListActivity implements CameraSettingCommonEnumContract.ICameraSettingCommonEnumView {

    private CameraSettingCommonEnumPresenter mPresenter;

    /**
     * Taken from the launching intent and returned by getActivityTitle as the list page title.
     */
    private String title;

    /**
     * The whole bundle becomes the intent extras, so callers supply both the title key and the
     * device id.
     */
    public static Intent getCameraSettingCommonEnumActivityIntent(Context context, Bundle extra) {
        Intent intent = new Intent(context, CameraSettingCommonEnumActivity.class);
        intent.putExtras(extra);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "activity_name" extra leaves the title null.
        title = getIntent().getStringExtra("activity_name");
        setTitle(title);
        mPresenter = new CameraSettingCommonEnumPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String funId) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean ischeck) {
        // The only user event passed on: the option id and whether it is now checked.
        mPresenter.onChecked(id, ischeck);
    }

    @Override
    public String getActivityTitle() {
        return title;
    }

    @Override
    protected void onResume() {
        if(null != mPresenter){
            // Notifies the presenter first and then lets the base class resume.
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(null != mPresenter){
            // The presenter pauses before the base class does.
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs ahead of the base activity's destroy.
        mPresenter.onDestroy();
        super.onDestroy();
    }

}
