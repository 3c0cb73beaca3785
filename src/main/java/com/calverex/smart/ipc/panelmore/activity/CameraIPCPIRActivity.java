/*
 * Creates a main-looper SafeHandler and a CameraPIRAlarmIntervalModel bound to the device and that
 * handler, then draws the model's rows immediately. Clicks, switches and checks are passed to the
 * model's onOperate under the matching operate type. Any message on the handler, regardless of
 * content, hides the loading view and rebuilds the whole list. Teardown destroys the model, then
 * the handler.
 */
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
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.model.CameraPIRAlarmIntervalModel;

import java.util.ArrayList;

/**
 * A camera's PIR settings: the PIR alarm interval (dp pir_alarm_interval), one choice per value.
 * A row's switch or choice goes to {@link CameraPIRAlarmIntervalModel}, which sends its dp; the list is drawn again on each
 * answer of the model.
 */
public class CameraIPCPIRActivity extends BaseListActivity implements Handler.Callback {

    private SafeHandler mHandler;
    private CameraPIRAlarmIntervalModel mModel;

    public static Intent getGotoIPCPIRActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraIPCPIRActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        // The handler is created on the line above because the model takes it. Here the device id
        // comes before the handler, the reverse of CameraCollisionAlertModel's constructor.
        mModel = new CameraPIRAlarmIntervalModel(this, mDevId, mHandler);
        updateList();
    }

    private void updateList() {
        // Copies the model's rows into a new list typed as IDisplayableItem before handing it to
        // the page.
        updateSettingList(new ArrayList<IDisplayableItem>(mModel.getListShowData()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        hideLoading();
        updateList();
        return true;
    }

    @Override
    public void onClick(String id) {
        // Clicks carry no state of their own, so false is passed.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_pir_setting);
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
