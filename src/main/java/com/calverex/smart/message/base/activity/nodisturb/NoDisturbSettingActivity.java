/*
 * Edits one do-not-disturb schedule, kept as a start time, an end time, seven repeat flags and an
 * array of device ids. A new schedule starts at 22:00 to 07:00 with "1111111" and no devices; an
 * edited one starts from the schedule handed in. The time picker writes straight into the fields.
 * The repeat and device pages are opened by NoDisturbSettingPresenter, their results go back to it
 * through onActivityResult, and it calls setRepeateTime or setSelectedDevice. Save hands the
 * fields to the presenter to add or update, and saveAlarmSuccess closes the page with RESULT_OK.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.message.R;
import com.calverex.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.calverex.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.calverex.smart.message.base.view.INoDisturbSettingView;
import com.calverex.smart.message.databinding.PersonalActivityNodisturbSettingBinding;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Set;

/**
 * Adds a do-not-disturb schedule, or edits the one handed in under
 * {@link NodisturbListPresenter#EXTRA_DEVICE_ALARM_NODISTURB}: its time span, repeat days and
 * devices ("nodisturb_select_all" on means every device, sent as no device ids).
 */
public class NoDisturbSettingActivity extends BaseActivity implements INoDisturbSettingView {

    private PersonalActivityNodisturbSettingBinding binding;
    private NoDisturbSettingPresenter mPresenter;
    /**
     * Null when adding; when set, save updates this schedule by its id.
     */
    private DeviceAlarmNotDisturbVO editing;
    private String mStartTime = "22:00";
    private String mEndTime = "07:00";
    /**
     * Seven '0'/'1' day flags; setRepeateTime turns them into the label shown.
     */
    private String mOption = "1111111";
    /**
     * Empty at first; filled from the edited schedule's JSON or from the device page's result.
     */
    private String[] mSelectedDevice = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PersonalActivityNodisturbSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mPresenter = new NoDisturbSettingPresenter(this, this);

        // The schedule extra is read only when the edit flag is true; without the flag the page
        // adds a new schedule.
        if (getIntent().getBooleanExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB_EDIT, false)) {
            editing = (DeviceAlarmNotDisturbVO) getIntent().getSerializableExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB);
        }
        if (editing != null) {
            mStartTime = editing.getStartTime();
            mEndTime = editing.getEndTime();
            mOption = editing.getLoops();
            // devIds holds a JSON array of strings; a null or empty value keeps the empty array.
            if (!TextUtils.isEmpty(editing.getDevIds())) {
                mSelectedDevice = JSON.parseArray(editing.getDevIds(), String.class).toArray(new String[0]);
            }
        }
        binding.toolbarNodisturbSetting.tvTitle.setText(R.string.thing_message_alarm_dnd_title);
        binding.toolbarNodisturbSetting.tvCancel.setOnClickListener(v -> onBackPressed());
        binding.toolbarNodisturbSetting.tvSave.setOnClickListener(v -> save());
        // The picker uses a 12-hour clock when the device is not set to 24-hour time.
        binding.seTimePicker.setStartEndTime(!DateFormat.is24HourFormat(this), mStartTime, mEndTime);
        // Only the fields change here; nothing is sent until save.
        binding.seTimePicker.setOnTimePickerChangeListener((startTime, endTime) -> {
            mStartTime = startTime;
            mEndTime = endTime;
        });
        binding.flAddPeriodRepeat.setOnClickListener(v -> mPresenter.gotoSetRepeatPeriod(mOption));
        binding.flAddDevice.setOnClickListener(v -> mPresenter.gotoSelectDevice(mSelectedDevice));
        setRepeateTime(mOption);
        showDevices();
    }

    private void save() {
        showLoading();
        // With the "nodisturb_select_all" preference on, which is also the result when it is
        // unset, an empty string goes out even if devices were picked. Otherwise the array goes
        // out as JSON, e.g. two ids become a two-element array.
        String devIds = PreferencesUtil.getBoolean("nodisturb_select_all", true) ? "" : JSON.toJSONString(mSelectedDevice);
        if (editing != null) {
            mPresenter.editNodisturbAlarm(editing.getId(), mStartTime, mEndTime, devIds, mOption);
        } else {
            mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, devIds, mOption);
        }
    }

    private void showDevices() {
        if (PreferencesUtil.getBoolean("nodisturb_select_all", true)) {
            binding.tvSelectDeviceType.setText(R.string.thing_message_all_device_dnd_tip);
        } else {
            // The tip shows the number of picked ids, e.g. 3 for three devices.
            binding.tvSelectDeviceType.setText(getString(R.string.thing_message_dnd_device_count_tip, mSelectedDevice.length));
        }
    }

    @Override
    public void saveAlarmSuccess() {
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setRepeateTime(String option) {
        mOption = option;
        // Flags run Sunday first: "0111110" is Monday to Friday and "1000001" is Saturday and
        // Sunday. Any other mix, e.g. "0101000", is labelled by CommonUtil.getRepeatString.
        if (TextUtils.equals(option, "1111111")) {
            binding.tvAddPeriodRepeatSetting.setText(R.string.everyday);
        } else if (TextUtils.equals(option, "0111110")) {
            binding.tvAddPeriodRepeatSetting.setText(R.string.weekday);
        } else if (TextUtils.equals(option, "1000001")) {
            binding.tvAddPeriodRepeatSetting.setText(R.string.weekend);
        } else if (TextUtils.equals(option, "0000000")) {
            binding.tvAddPeriodRepeatSetting.setText(R.string.clock_timer_once);
        } else {
            binding.tvAddPeriodRepeatSetting.setText(CommonUtil.getRepeatString(this, option));
        }
    }

    @Override
    public void setSelectedDevice(Set<String> deviceSelected) {
        // The picked set is copied into an array in the set's own iteration order, and the tip is
        // refreshed.
        mSelectedDevice = new ArrayList<>(deviceSelected).toArray(new String[0]);
        showDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The repeat and device pages' results go to the presenter, which calls back
        // setRepeateTime or setSelectedDevice.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "NoDisturbSettingActivity";
    }
}
