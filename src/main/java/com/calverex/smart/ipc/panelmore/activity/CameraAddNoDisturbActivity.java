/*
 * Screen for adding a new do-not-disturb period or editing an existing one. initData picks the
 * mode from the serialized "periodBean" extra and fills the time picker and repeat label. The
 * picker listener and the day-choice result keep mStartTime, mEndTime and mOption current. Save
 * sends these to the presenter, and saveAlarmSuccess closes the screen.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.bean.CameraReceiverNotDisturbPeriodBean;
import com.calverex.smart.ipc.panelmore.presenter.ReceiverNoDisturbAddPresenter;
import com.calverex.smart.ipc.panelmore.view.IReceiverNoDisturbAddView;
import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.calverex.smart.uispecs.component.timepicker.SETimerPicker;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.utils.ActivityUtils;

public class CameraAddNoDisturbActivity extends BaseCameraActivity implements IReceiverNoDisturbAddView {
    private TextView tvPeriodRepeat;
    private FrameLayout flAddPeriodRepeat;
    private SETimerPicker seTimerPicker;

    /**
     * Defaults for a new period; the range runs from 23:00 across midnight to 07:00.
     */
    private static final String EFFECTIVE_PERIOD_START = "23:00";
    private static final String EFFECTIVE_PERIOD_END = "07:00";

    /**
     * Seven-character repeat mask; the initial value is always replaced in initData, which sets
     * "0000000" for a new period.
     */
    private String mOption = "1111111";
    private String mStartTime;
    private String mEndTime;

    private ReceiverNoDisturbAddPresenter mPresenter;

    public static final String EXTRA_BEAN = "";

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    /**
     * Used as the request code for the day-choice screen, not as a result code.
     */
    public static final int CHOOSE_DAY_OK = 1001;

    /**
     * Decides whether save calls editNoDisturbPeriod or saveNoDisturbAlarm.
     */
    private boolean isEditType = false;

    /**
     * These three ids and the alias are set only in edit mode and are passed only to
     * editNoDisturbPeriod.
     */
    private String startTimerId;
    private String endTimerId;
    private String aliasName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_receiver_disturb_add);
        initToolbar();
        // initViews must run before initData, because initData writes into seTimerPicker and
        // tvPeriodRepeat.
        initViews();
        initData();
        initListener();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.message_dnd_add);
        setDisplayHomeAsUpEnabled(null);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> onBackPressed());
        // Sends whatever the fields hold at click time, so changes made in the picker and the day
        // screen are included.
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (isEditType) {
                mPresenter.editNoDisturbPeriod(startTimerId,
                        endTimerId, mStartTime, mEndTime, mOption, aliasName);
            } else {
                mPresenter.saveNoDisturbAlarm(mStartTime, mEndTime, mOption);
            }

        });
    }

    private void initViews() {
        seTimerPicker = findViewById(R.id.se_time_picker);
        flAddPeriodRepeat = findViewById(R.id.fl_add_period_repeat);
        tvPeriodRepeat = findViewById(R.id.tv_add_period_repeat_setting);
    }

    private void initData() {
        mPresenter = new ReceiverNoDisturbAddPresenter(this, this, mDevId);

        CameraReceiverNotDisturbPeriodBean periodBean = (CameraReceiverNotDisturbPeriodBean) getIntent().getSerializableExtra("periodBean");

        // no period passed in means a new period is added, otherwise an existing one is edited
        if (periodBean == null) {
            isEditType = false;
            mStartTime = EFFECTIVE_PERIOD_START;
            mEndTime = EFFECTIVE_PERIOD_END;
            // An all-zero mask makes setRepeatTime show the "once" label.
            mOption = "0000000";
        } else {
            isEditType = true;
            mStartTime = periodBean.getStartTime();
            mEndTime = periodBean.getEndTime();
            mOption = periodBean.getLoops();
            startTimerId = periodBean.getStartId();
            endTimerId = periodBean.getEndId();
            aliasName = periodBean.getAliasName();
        }

        // The first argument is the negation of is24hoursModel, so it is true when the clock is
        // not in 24-hour mode.
        seTimerPicker.setStartEndTime(!CameraTimeUtil.is24hoursModel(), mStartTime, mEndTime);
        setRepeatTime(mOption);
    }

    private void initListener() {
        seTimerPicker.setOnTimePickerChangeListener(onTimePickerChangeListener);
        flAddPeriodRepeat.setOnClickListener(v -> {
            // The current mask goes out under EXTRA_CHOOSE_DAY, and the chosen mask comes back in
            // onActivityResult.
            Intent intent = new Intent(CameraAddNoDisturbActivity.this, ReceiverNoDisturbTimerOptionActivity.class);
            intent.putExtra("extra_camera_uuid", mDevId);
            intent.putExtra(EXTRA_CHOOSE_DAY, mOption);
            ActivityUtils.startActivityForResult(CameraAddNoDisturbActivity.this, intent, CHOOSE_DAY_OK, 0, false);
        });
    }


    @Override
    public void setRepeatTime(String time) {
        mOption = time;
        if (TextUtils.equals(time, "1111111")) {
            tvPeriodRepeat.setText(R.string.everyday);
        } else if (TextUtils.equals(mOption, "0111110")) {
            tvPeriodRepeat.setText(R.string.weekday);
        } else if (TextUtils.equals(mOption, "1000001")) {
            tvPeriodRepeat.setText(R.string.weekend);
        } else if (TextUtils.equals(mOption, "0000000")) {
            tvPeriodRepeat.setText(R.string.clock_timer_once);
        } else {
            tvPeriodRepeat.setText(CommonUtil.getRepeatString(this, mOption));
        }
    }

    @Override
    public void saveAlarmSuccess() {
        finish();
    }

    /**
     * Only updates the fields; nothing is sent to the device until save is pressed.
     */
    OnTimePickerChangeListener onTimePickerChangeListener = new OnTimePickerChangeListener() {
        @Override
        public void onChange(String startTime, String endTime) {
            mStartTime = startTime;
            mEndTime = endTime;
        }
    };

    @Override
    protected String getPageName() {
        return getString(R.string.message_dnd_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or missing data leaves the current mask
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_DAY_OK && data != null) {
            // This local shadows the field; setRepeatTime writes the field.
            String mOption = data.getStringExtra(EXTRA_CHOOSE_DAY);
            setRepeatTime(mOption);
        }
    }
}
