package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.DoorbellMessageSettingModel;

/**
 * A doorbell's voice message settings over {@link DoorbellMessageSettingModel}: the voice library row,
 * and for a device with voice messages the switch (dp leave_message), the message length, the missed
 * call timeout and the voice played to visitors. The library and voice rows open their pages, the
 * length row the choice of its dp's values; the list is drawn again when one of the page's dps changes.
 */
public class DoorbellMessageActivity extends BaseListActivity implements Handler.Callback {

    private SafeHandler mHandler;
    private DoorbellMessageSettingModel mModel;

    public static Intent gotoDoorbellMessageSettingActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, DoorbellMessageActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mModel = new DoorbellMessageSettingModel(this, mDevId, mHandler);
        updateSettingList(mModel.getListShowData());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DoorbellMessageSettingModel.MSG_CLICK_DOORBELL_LENGTH:
                Bundle bundle = new Bundle();
                bundle.putString("activity_name", getString(R.string.doorbell_visitor_vmsg_duration));
                bundle.putString("extra_camera_uuid", mDevId);
                bundle.putString("dpCode", "leave_message_length");
                gotoActivity(CameraSettingCommonEnumActivity.getCameraSettingCommonEnumActivityIntent(this, bundle));
                break;
            case DoorbellMessageSettingModel.MSG_CLICK_VOICE_MANAGER:
                gotoActivity(DoorbellVoiceManagerActivity.gotoDoorbellVoiceManagerActivityIntent(mDevId, this));
                break;
            case DoorbellMessageSettingModel.MSG_CLICK_VOICE_MANAGER_SET:
                gotoActivity(DoorbellVoiceSetActivity.gotoDoorbellVoiceSetActivityIntent(mDevId, this));
                break;
            default:
                hideLoading();
                updateSettingList(mModel.getListShowData());
                break;
        }
        return true;
    }

    @Override
    public void onClick(String id) {
        mModel.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mModel.onOperateClickItem(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mModel.onOperateClickItem(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.doorbell_vmsg_conf);
    }

    @Override
    protected void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
        super.onDestroy();
    }
}
