/*
 * Screen for pairing a ring with a door bell camera. The presenter loads the state when created.
 * When no ring is paired it calls showNoMatchRingView, which shows the button and hint and only
 * then enables the button's click. Tapping the button asks the presenter to add a ring, and the
 * presenter closes the screen through exit. Lifecycle events are forwarded to the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraDoorBellRingPresenter;
import com.calverex.smart.ipc.panelmore.view.ICameraDoorBellRingView;

import java.util.List;

public class CameraMatchDoorBellRingActivity extends BaseCameraActivity implements ICameraDoorBellRingView, View.OnClickListener {
    private static final String TAG = "CameraMatchDoorBellRingActivity";
    private Button mBtnMatchRing;
    private DrawableTextView mDtvNoRingView;
    private CameraDoorBellRingPresenter mPresenter;

    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraMatchDoorBellRingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_door_bell_ring);
        initView();
        initToolbar();
        initPresent();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_ring);
        setDisplayHomeAsUpEnabled(null);
    }

    /**
     * Sets an accessibility description on the navigation icon; with a null listener, as passed
     * from initToolbar, navigation falls back to onBackPressed.
     */
    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener clickListener) {
        if (mToolBar == null)
            return;
        mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
        if (clickListener != null) {
            mToolBar.setNavigationOnClickListener(clickListener);
        } else {
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraMatchDoorBellRingActivity.this.onBackPressed();
                }
            });
        }
    }

    private void initPresent() {
        // Created last in onCreate, after the views and toolbar exist.
        mPresenter = new CameraDoorBellRingPresenter(this, mDevId, this);
    }

    private void initView() {
        mBtnMatchRing = (Button) findViewById(R.id.btn_do_match_ring);
        mDtvNoRingView = (DrawableTextView) findViewById(R.id.dtv_ring_not_exist);
        // The button starts with no click handler, so taps before showNoMatchRingView do nothing.
        mBtnMatchRing.setOnClickListener(null);
    }

    @Override
    public void showNoMatchRingView() {
        mBtnMatchRing.setVisibility(View.VISIBLE);
        mDtvNoRingView.setVisibility(View.VISIBLE);
        // Only here does the button get this activity as its listener, so addRing can run only
        // after the no-ring state has been reported.
        mBtnMatchRing.setOnClickListener(this);
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> menuBeanList) {
    }

    @Override
    protected void onResume() {
        // The presenter is notified before the base class handles resume, and before it handles
        // pause.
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
        // The presenter is released before the base class is destroyed.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_do_match_ring == v.getId()) {
            // Pairing is left to the presenter; the screen changes only through its later view
            // callbacks.
            mPresenter.addRing();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
