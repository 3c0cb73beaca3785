/*
 * Lets the user choose whether the local alarm is active all day or only during a time span chosen
 * in a picker. The presenter reads the current mode and span and drives the screen through the
 * view callbacks: row visibility, the stored span, and an error dialog. Tapping either row flips
 * the mode flag and redraws the check marks and the picker. The toolbar menu item either closes
 * the screen unchanged or writes the choice back through the presenter.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.uiview.view.SETimerPicker;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraLocalAlarmOpenTimePresenter;
import com.calverex.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;
import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;

public class CameraLocalAlarmOpenTimeActivity extends BaseCameraActivity implements ILocalAlarmOpenTimeView, View.OnClickListener {
    private static final String TAG = "CameraLocalAlarmOpenTimeActivity";
    private ImageView mIvmotionModelAllSelect;
    private ImageView mIvmotionModeOpenTimeSelect;
    private RelativeLayout mRvmotionModelOpentimeSelect;
    private RelativeLayout mRvMotionModelAll;
    private String mStartTime;
    private String mEndTime;
    private SETimerPicker mSEmotionTimepicker;
    /**
     * Set by the picker listener; together with isClickSave it decides whether the menu item saves
     * anything or just closes.
     */
    private boolean mChangeTime;
    private boolean isClickSave;
    /**
     * true means the time-span row is selected and the picker is shown; false means the all-day
     * row is selected.
     */
    private boolean mAlarmModelAll;
    private CameraLocalAlarmOpenTimePresenter mPresenter;

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraLocalAlarmOpenTimeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_alarm_opentime);
        initToolbar();
        initView();
        // initView runs before initPresenter, so the view fields already exist if the presenter
        // calls back into the view.
        initPresenter();
    }

    private void initView() {
        mRvMotionModelAll = (RelativeLayout) findViewById(R.id.rv_motion_model_all);
        mRvMotionModelAll.setOnClickListener(this);
        mRvmotionModelOpentimeSelect = (RelativeLayout) findViewById(R.id.rv_motion_model_opentime_select);
        mRvmotionModelOpentimeSelect.setOnClickListener(this);
        mSEmotionTimepicker = (SETimerPicker) findViewById(R.id.motion_timepicker);
        // Records each picked span and marks the time as changed, so the menu item will save it.
        mSEmotionTimepicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                mChangeTime = true;
                mStartTime = startTime;
                mEndTime = endTime;
            }
        });
        mIvmotionModelAllSelect = (ImageView) findViewById(R.id.iv_motion_model_all_select);
        mIvmotionModeOpenTimeSelect = (ImageView) findViewById(R.id.iv_motion_model_opentime_select);

    }

    @Override
    public void isShowAllOpenTime(boolean show) {
        mRvMotionModelAll.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSelectedOpenTime(boolean show) {
        mRvmotionModelOpentimeSelect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The all-day row sets false and the time-span row sets true; either tap marks the screen
        // as changed.
        if (R.id.rv_motion_model_all == v.getId()) {
            mAlarmModelAll = false;
        } else if (R.id.rv_motion_model_opentime_select == v.getId()) {
            mAlarmModelAll = true;
        }
        isClickSave = true;
        showAllPanelView(mAlarmModelAll);
    }

    /**
     * Expects at least two elements, the start in [0] and the end in [1]; the picker gets a
     * 12-hour flag that is the opposite of the device's 24-hour setting.
     */
    @Override
    public void setMitionTimePiece(String[] data) {
        mStartTime = data[0];
        mEndTime = data[1];
        mSEmotionTimepicker.setStartEndTime(!CameraTimeUtil.is24hoursModel(), mStartTime, mEndTime);
    }

    @Override
    public void showErrorDialog() {
        // Shows a one-button confirm dialog with the time-order error text.
        CameraDialogUtil.getInstance().getConfirmDialog(CameraLocalAlarmOpenTimeActivity.this, getString(R.string.ipc_motion_time_order_wrong), "", getString(R.string.thing_confirm), true, false, null).show();
    }

    @Override
    public void showAllPanelView(boolean opentime) {
        if (!opentime) {
            mIvmotionModelAllSelect.setVisibility(View.VISIBLE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.GONE);
            mSEmotionTimepicker.setVisibility(View.GONE);
        } else {
            mIvmotionModelAllSelect.setVisibility(View.GONE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.VISIBLE);
            mSEmotionTimepicker.setVisibility(View.VISIBLE);
        }
    }

    private void initPresenter() {
        mPresenter = new CameraLocalAlarmOpenTimePresenter(this, this, mDevId);
        // Loads the saved mode into the flag that the row clicks and the save path use later.
        mAlarmModelAll = mPresenter.isMotionAlarmModelAll();
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_alarm_timer_settings);
        setDisplayHomeAsUpEnabled(null);
        setMenu(R.menu.camera_alarm_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no row tap and no picker change, the screen just closes. Otherwise the span
                // is written only in time-span mode, and the mode is always written afterward. The
                // screen stays open on the save path.
                if (!isClickSave && !mChangeTime) {
                    CameraLocalAlarmOpenTimeActivity.this.finish();
                } else {
                    if (mPresenter != null) {
                        if (mAlarmModelAll) {
                            mPresenter.setMotionMonitorTimePiece(mStartTime, mEndTime);
                        }
                        mPresenter.setMotionAlarmModelAll(mAlarmModelAll);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Pause, resume and destroy are forwarded to the presenter when it exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
