/*
 * Receiver settings list screen for a camera device. List clicks and switch changes go to
 * IndoorReceiverSetPresenter, and the activity forwards its resume, pause and destroy events to
 * it. A connect fragment tagged "ReceiverConnectFragment" can be laid over the content view,
 * hidden, and shown again.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.dialog.ReceiverConnectFragment;
import com.calverex.smart.ipc.panelmore.presenter.IndoorReceiverSetPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraReceiverSetView;

public class CameraIndoorReceiverSetActivity extends BaseListActivity implements ICameraReceiverSetView {
    private IndoorReceiverSetPresenter mPresenter;
    private FragmentManager fragmentManager;

    /**
     * Puts the device id under "extra_camera_uuid" for the new activity.
     */
    public static Intent gotoIndoorReceiverSetActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIndoorReceiverSetActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        // Lifecycle events reach the presenter before the base class handles them.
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
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new IndoorReceiverSetPresenter(this, this, mDevId);
    }


    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_receiver);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        mPresenter.onSwitch(id, isChecked);
    }

    /**
     * Checkbox-style events are accepted but have no effect on this screen.
     */
    @Override
    public void onChecked(String id, boolean isChecked) {
    }


    @Override
    public void showConnectReceiverDialog() {
        // Looking the fragment up by tag reuses an existing instance, so repeated calls never
        // stack copies. executePendingTransactions runs the add at once, so an immediate later
        // lookup finds it.
        Fragment fragment = fragmentManager.findFragmentByTag("ReceiverConnectFragment");
        if (fragment == null) {
            fragment = ReceiverConnectFragment.getInstance(mDevId);
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, "ReceiverConnectFragment")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hiding keeps the fragment attached, so showConnectReceiverDialog can show it again.
     */
    public void hideConnectReceiverDialog() {
        Fragment fragment = fragmentManager.findFragmentByTag("ReceiverConnectFragment");
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Passes the pairing request to the presenter when one exists.
     */
    public void sendDingDongPair() {
        if (mPresenter != null) {
            mPresenter.sendDingDongPair();
        }
    }
}
