package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.camera.base.activity.BaseListActivity;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.presenter.CameraMsgPushPresenter;

/**
 * The message push page of a camera: the notification switch, and under it (while it is on) the
 * push and PIR wake-up switches and the motion detection choice; each change goes to the camera.
 */
public class CameraMsgPushActivity extends BaseListActivity {

    private CameraMsgPushPresenter mPresenter;

    public static Intent getGotoCameraMsgPushActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraMsgPushActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraMsgPushPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_message_push_setting);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
